package com.lansaren.piano.login;

/**
 * Outcomes a cloud-save SDK reports through BaseSnapshotSdk's callbacks.
 */
public interface SnapshotEventListener {
    void onSaveSnapshotSuccess();

    void onSaveSnapshotFail(int errorCode);

    void onLoadSnapshotSuccess(String snapshotContent);

    void onLoadSnapshotFail(int errorCode);

    void onLoadSnapshotNotExist();
}
