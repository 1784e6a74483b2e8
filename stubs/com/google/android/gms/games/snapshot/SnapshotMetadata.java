/*
 * Stand-in for Play Games' save metadata: the save's name.
 */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String mUniqueName;

    SnapshotMetadata(String uniqueName) {
        mUniqueName = uniqueName;
    }

    public String getUniqueName() {
        return mUniqueName;
    }
}
