/*
 * Stand-in for Play Games' metadata change made on commit: its description.
 */
package com.google.android.gms.games.snapshot;

/**
 * Only the description is kept, and nothing here reads it back.
 */
public class SnapshotMetadataChange {
    private final String mDescription;

    private SnapshotMetadataChange(String description) {
        mDescription = description;
    }

    public static final class Builder {
        private String mDescription;

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(mDescription);
        }
    }
}
