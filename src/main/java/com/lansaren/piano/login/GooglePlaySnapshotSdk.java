/*
 * Loads and saves one fixed-name Google Play Games saved-game file that holds a text payload, and
 * reports each outcome through the inherited success and failure callbacks. Load and save take the
 * same path: waitForClosedAndOpen waits on SnapshotCoordinator and opens the file, and
 * processSnapshotOpenResult settles any conflict by comparing a star count inside the JSON. The
 * resulting snapshot is then either read and discarded, or written and committed. initSdk must run
 * while a user is logged in, because every later call first checks the SnapshotsClient it creates.
 * Failures pass through handleSnapshotError, which turns an exception into an integer status code.
 */
package com.lansaren.piano.login;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lansaren.piano.R;
import com.lansaren.piano.login.googleplay.SnapshotCoordinator;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

import unnamed.JsonUtils;

public class GooglePlaySnapshotSdk extends BaseSnapshotSdk {
    private static final String TAG = "GooglePlaySnapshot";
    /**
     * Name of the single save file; load and save both open this name, so a save replaces exactly
     * what a later load reads.
     */
    private static final String SNAPSHOT_FILENAME = "GooglePlaySnapshotFile";
    /**
     * Limit checked in processSnapshotOpenResult's continuation: it throws once retryCount + 1
     * exceeds this, so with 3 at most four resolveConflict calls are made before the task fails.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;

    /**
     * Null until initSdk runs while a user is logged in; loadSnapshot and saveSnapshot return at
     * once while it is null.
     */
    private SnapshotsClient snapshotsClient;

    /**
     * Lazily creates the object on the first call and keeps it in the instance field inherited
     * from the base class; later calls return that same object.
     */
    public static BaseSnapshotSdk getInstance() {
        if (instance == null) {
            instance = new GooglePlaySnapshotSdk();
        }
        return instance;
    }

    /**
     * Turns any exception into the status code passed to callbacks: an ApiException yields its
     * status code and every other exception yields 0. Known snapshot codes get an extra log line.
     * SIGN_IN_REQUIRED also calls LoginManager.logout, but only while LoginManager still reports a
     * login.
     */
    private int handleSnapshotError(Exception e, String errMsg) {
        int errCode = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            errCode = apiException.getStatusCode();
        }
        // The formatted resource string, built from the message, code and exception, is used only
        // for the debug log.
        String errString = activity.getString(R.string.snapshot_error_with_errcode, errMsg, errCode, e);
        Log.d(TAG, "handleSnapshotError, msg = " + errString);

        if (errCode == 26570) {
            Log.i(TAG, "Error: Snapshot not found");
        } else if (errCode == 26572) {
            Log.i(TAG, "Error: Snapshot contents unavailable");
        } else if (errCode == 26575) {
            Log.i(TAG, "Error: Snapshot folder unavailable");
        } else if (errCode == 26573) {
            Log.i(TAG, "Error: Snapshot commit failed");
        } else if (errCode == 26576) {
            Log.i(TAG, "Error: Snapshot conflict missing");
        } else if (errCode == 26571) {
            Log.i(TAG, "Error: Snapshot creation failed");
        } else if (errCode == CommonStatusCodes.SIGN_IN_REQUIRED) {
            Log.i(TAG, "Error: SIGN_IN_REQUIRED");
            if (LoginManager.isLogin()) {
                LoginManager.logout();
            }
        }
        return errCode;
    }

    /**
     * Chains two coordinator calls: waitForClosed for the file, then open with a third argument of
     * true. continueWithTask runs the open even when the wait failed, because the continuation
     * never looks at the wait task; that failure is only logged. The returned task carries either
     * the snapshot or a conflict, which processSnapshotOpenResult then handles.
     */
    private Task<DataOrConflict<Snapshot>> waitForClosedAndOpen(final String filename) {
        return SnapshotCoordinator.getInstance()
                .waitForClosed(filename)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        handleSnapshotError(e, "There was a problem waiting for the file to close!");
                    }
                })
                .continueWithTask(new Continuation<Result, Task<DataOrConflict<Snapshot>>>() {
                    @Override
                    public Task<DataOrConflict<Snapshot>> then(@NonNull Task<Result> task)
                            throws Exception {
                        return SnapshotCoordinator.getInstance()
                                .open(snapshotsClient, filename, true)
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        handleSnapshotError(e, activity.getString(R.string.error_opening_snapshot));
                                    }
                                });
                    }
                });
    }

    /**
     * Replaces the whole contents with data and builds a metadata change whose description holds
     * the current time. Both go to the coordinator's commitAndClose, whose task yields the
     * committed metadata.
     */
    private Task<SnapshotMetadata>
    writeSnapshot(Snapshot snapshot, byte[] data) {

        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(data);

        // Create the change operation
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription("Modified data at: " + Calendar.getInstance().getTime())
                .build();

        // Commit the operation
        return SnapshotCoordinator.getInstance()
                .commitAndClose(snapshotsClient, snapshot, metadataChange);
    }

    /**
     * The client is built only when LoginManager reports a login, and then from the last signed-in
     * Google account. Otherwise snapshotsClient keeps its old value, null on the first call, and
     * load and save stay no-ops.
     */
    @Override
    public void initSdk(Activity activity, SnapshotEventListener listener) {
        super.initSdk(activity, listener);
        if (!LoginManager.isLogin()) {
            Log.d(TAG, "initSdk, not login");
            return;
        }

        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this.activity);
        snapshotsClient = Games.getSnapshotsClient(this.activity, signedInAccount);
    }

    @Override
    public void loadSnapshot() {
        if (snapshotsClient == null) {
            Log.d(TAG, "loadSnapshot, snapshotsClient == null");
            return;
        }

        // The dialog is shown before the asynchronous chain starts; saveSnapshot shows none.
        LoginManager.showLoadingDialog();
        waitForClosedAndOpen(SNAPSHOT_FILENAME)
                .continueWithTask(new Continuation<DataOrConflict<Snapshot>, Task<Snapshot>>() {
                    @Override
                    public Task<Snapshot> then(@NonNull Task<DataOrConflict<Snapshot>> task)
                            throws Exception {
                        DataOrConflict<Snapshot> result = task.getResult();
                        // Conflict handling starts at retry count 0. A failed open makes
                        // task.getResult() throw, so that failure reaches the final failure
                        // listener instead.
                        return processSnapshotOpenResult(result, 0);
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Snapshot>() {
                    @Override
                    public void onSuccess(Snapshot snapshot) {
                        // A null snapshot ends the load here, and no load callback reaches the
                        // listener.
                        if (snapshot == null) {
                            Log.w(TAG, "Conflict was not resolved automatically");
                            return;
                        }
                        try {
                            // The payload is read fully and decoded with the platform default
                            // charset, the same one saveSnapshot encodes with. An empty byte array
                            // is reported as no save existing, not as an empty string.
                            byte[] data = snapshot.getSnapshotContents().readFully();
                            if (data.length > 0) {
                                String content = new String(data);
                                loadSnapshotSuccess(content);
                                Log.d(TAG, "Snapshot loaded. content = " + content);
                            } else {
                                Log.d(TAG, "snapshot is empty");
                                loadSnapshotNotExist();
                            }
                        } catch (IOException e) {
                            // The code reported here is always 0, because an IOException is never
                            // an ApiException.
                            int errCode = handleSnapshotError(e, "Error while reading snapshot contents");
                            loadSnapshotFail(errCode);
                        }

                        // Always close the snapshot without committing changes
                        SnapshotCoordinator.getInstance()
                                .discardAndClose(snapshotsClient, snapshot)
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        handleSnapshotError(e, "There was a problem discarding the snapshot!");
                                    }
                                });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Any failure in the chain, whether from the open, conflict resolution or
                        // the retry limit, is reported with SNAPSHOT_ERROR_CONFLICTING rather than
                        // with the code handleSnapshotError returns.
                        handleSnapshotError(e, "error while loadSnapshot");
                        loadSnapshotFail(SNAPSHOT_ERROR_CONFLICTING);
                    }
                });
    }

    /**
     * Turns an open result into a task holding one snapshot. Without a conflict, the data is
     * wrapped in an already completed task. With a conflict, the chosen version goes to
     * resolveConflict; its result may conflict again, so the method calls itself with retryCount +
     * 1.
     */
    public Task<Snapshot> processSnapshotOpenResult(DataOrConflict<Snapshot> result, final int retryCount) {
        Log.d(TAG, "processSnapshotOpenResult, retryCount = " + retryCount);

        if (!result.isConflict()) {
            // There was no conflict, so return the result of the source.
            TaskCompletionSource<Snapshot> source = new TaskCompletionSource<>();
            source.setResult(result.getData());
            return source.getTask();
        }

        final SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        Snapshot snapshot = conflict.getSnapshot();
        Snapshot conflictSnapshot = conflict.getConflictingSnapshot();

        // Both versions must be JSON holding a "userInfo" object with an integer "star". A missing
        // key or a value that is not a whole number throws here, and the original snapshot is kept.
        try {
            Map<String, Object> snapshotData = JsonUtils.toMap(new String(snapshot.getSnapshotContents().readFully()));
            Map<String, Object> conflictSnapshotData = JsonUtils.toMap(new String(conflictSnapshot.getSnapshotContents().readFully()));
            Map<String, Object> userInfo1 =  (Map<String, Object>)snapshotData.get("userInfo");
            Map<String, Object> userInfo2 =  (Map<String, Object>)conflictSnapshotData.get("userInfo");

            int star1 = (int)(long)(userInfo1.get("star"));
            int star2 = (int)(long)(userInfo2.get("star"));
            // For example, star1 = 5 and star2 = 8 picks the conflicting snapshot, while star1 = 8
            // and star2 = 5 keeps the first one.
            if (star1 <= star2) {
                snapshot = conflictSnapshot;
            }
        } catch (Exception e) {
            handleSnapshotError(e, "Error while processSnapshotOpenResult conflicts");
        }

        // Resolve the conflict in favour of the snapshot with more stars; ties go to the conflicting snapshot.
        return SnapshotCoordinator.getInstance()
                .resolveConflict(snapshotsClient, conflict.getConflictId(), snapshot)
                .continueWithTask(new Continuation<DataOrConflict<Snapshot>, Task<Snapshot>>() {
                    @Override
                    public Task<Snapshot> then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        // The limit is checked before the new result is looked at. Calls with
                        // retryCount 0, 1 and 2 recurse with 1, 2 and 3. On the call with 3, the
                        // fourth resolution's result is dropped and the task fails even if that
                        // result has no conflict. A failed resolveConflict task also makes
                        // getResult throw and fails the chain.
                        if (retryCount + 1 > MAX_SNAPSHOT_RESOLVE_RETRIES) {
                            throw new Exception("Could not resolve snapshot conflicts");
                        }
                        return processSnapshotOpenResult(task.getResult(), retryCount + 1);
                    }
                });
    }

    /**
     * Writes content as the whole payload of the save file. It follows the same wait, open and
     * conflict path as loadSnapshot, but shows no loading dialog, and the opened snapshot is
     * committed by writeSnapshot instead of discarded.
     */
    @Override
    public void saveSnapshot(final String content) {
        if (snapshotsClient == null) {
            Log.d(TAG, "saveSnapshot, snapshotsClient == null");
            return;
        }
        // Use the waitForClosed() method to obtain a Snapshot object before writing
        // to the snapshot.
        waitForClosedAndOpen(SNAPSHOT_FILENAME)
                .continueWithTask(new Continuation<DataOrConflict<Snapshot>, Task<Snapshot>>() {
                    @Override
                    public Task<Snapshot> then(@NonNull Task<DataOrConflict<Snapshot>> task)
                            throws Exception {
                        DataOrConflict<Snapshot> result = task.getResult();
                        return processSnapshotOpenResult(result, 0);
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Snapshot>() {
                    @Override
                    public void onSuccess(Snapshot snapshot) {
                        // A null snapshot ends the save here, and no save callback is sent.
                        if (snapshot == null) {
                            return;
                        }

                        Log.d(TAG, "Writing data to snapshot: " + snapshot.getMetadata().getUniqueName());
                        // content.getBytes() uses the platform default charset, matching
                        // loadSnapshot's decoding. The commit result picks the callback: success
                        // calls saveSnapshotSuccess, and failure reports the status code taken
                        // from the commit exception.
                        writeSnapshot(snapshot, content.getBytes())
                                .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                    @Override
                                    public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                                        if (task.isSuccessful()) {
                                            Log.i(TAG, "Snapshot saved!");
                                            saveSnapshotSuccess();
                                        } else {
                                            int errCode = handleSnapshotError(task.getException(),
                                                    activity.getString(R.string.error_while_saving_snapshot));
                                            saveSnapshotFail(errCode);
                                        }
                                    }
                                });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Failures before the write, including exhausted conflict retries, report
                        // SNAPSHOT_ERROR_CONFLICTING.
                        handleSnapshotError(e, "error while saveSnapshot");
                        saveSnapshotFail(SNAPSHOT_ERROR_CONFLICTING);
                    }
                });
    }
}
