/*
 * A string key paired with a nullable Long version, where equality and hashing use both fields.
 * The boolean constructor stores true as 1 and false as 0.
 */
package unnamed;

public class FlaggedKey {

    public String key;
    public Long version;

    public FlaggedKey(String key, boolean flag) {
        this(key, flag ? 1L : 0L);
    }

    public FlaggedKey(String key, long version) {
        this.key = key;
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FlaggedKey)) return false;
        FlaggedKey fk = (FlaggedKey) obj;
        // key must be non-null here and in hashCode, or these methods throw NullPointerException.
        if (!this.key.equals(fk.key))
            return false;
        if (this.version != null)
            return this.version.equals(fk.version);
        return fk.version == null;
    }

    @Override
    public int hashCode() {
        int result = key.hashCode() * 31;
        // A null version adds 0 to the hash.
        return result + (this.version != null ? this.version.hashCode() : 0);
    }
}
