/*
 * Stand-in for Play Games' save contents: the bytes of an opened save.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] mData;

    SnapshotContents(byte[] data) {
        mData = data.clone();
    }

    public boolean writeBytes(byte[] content) {
        mData = content.clone();
        return true;
    }

    public byte[] readFully() throws IOException {
        return mData.clone();
    }
}
