/*
 * Stand-in for Play Games' opened save: its metadata, its contents and (the stand-in's own) the
 * stored version it was opened at.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final SnapshotMetadata mMetadata;
    private final SnapshotContents mContents;
    private final int mVersion;

    public Snapshot(String uniqueName, byte[] data, int version) {
        mMetadata = new SnapshotMetadata(uniqueName);
        mContents = new SnapshotContents(data);
        mVersion = version;
    }

    public SnapshotMetadata getMetadata() {
        return mMetadata;
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }

    public int getVersion() {
        return mVersion;
    }
}
