/*
 * Base for saving and loading a snapshot string. initSdk stores the activity and listener, and a
 * subclass overrides saveSnapshot, loadSnapshot and onActivityResult. It reports back through the
 * success, failure and not-exist methods, each of which forwards to the listener only if one is
 * set. Only the load outcomes hide LoginManager's loading dialog; the save outcomes leave it as
 * is.
 */
package com.lansaren.piano.login;

import android.app.Activity;
import android.content.Intent;

public class BaseSnapshotSdk {
    private static final String TAG = "BaseSnapshotSdk";

    /**
     * Error code a subclass can pass to a failure callback; the base class itself never sends it.
     */
    protected final static int SNAPSHOT_ERROR_CONFLICTING = 1;

    protected Activity activity;
    protected SnapshotEventListener listener;
    protected static BaseSnapshotSdk instance;

    public void initSdk(Activity activity, SnapshotEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 子类如果自己实现了Activity的跳转如果想处理回调，则必须要实现该接口
    }

    public void saveSnapshot(String data) {
        // 子类实现快照保存流程，快照保存成功后调用 saveSnapshotSuccess()
    }

    public void loadSnapshot() {
        // 子类实现快照加载流程，快照加载成功后调用 loadSnapshotSuccess
    }

    public void saveSnapshotSuccess() {
        if (listener != null) {
            listener.onSaveSnapshotSuccess();
        }
    }

    public void saveSnapshotFail(int errorCode) {
        if (listener != null) {
            listener.onSaveSnapshotFail(errorCode);
        }
    }

    public void loadSnapshotSuccess(String snapshotData) {
        LoginManager.hideLoadingDialog();
        if (listener != null) {
            listener.onLoadSnapshotSuccess(snapshotData);
        }
    }

    public void loadSnapshotFail(int errorCode) {
        LoginManager.hideLoadingDialog();
        if (listener != null) {
            listener.onLoadSnapshotFail(errorCode);
        }
    }

    public void loadSnapshotNotExist() {
        LoginManager.hideLoadingDialog();
        if (listener != null) {
            listener.onLoadSnapshotNotExist();
        }
    }
}
