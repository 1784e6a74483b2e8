package com.lansaren.piano.login.googleplay;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of the snapshot files that are open. A file is open from its open until its commit
 * or discard, through any conflict resolves; an open of a file that is open waits until it is
 * closed.
 */
public class SnapshotCoordinator {
    private static final String TAG = "SnapshotCoordinator";

    private static SnapshotCoordinator instance;

    // file name -> completed when that file is closed
    private final Map<String, TaskCompletionSource<Result>> openFiles = new HashMap<>();

    public static SnapshotCoordinator getInstance() {
        if (instance == null) {
            instance = new SnapshotCoordinator();
        }
        return instance;
    }

    /**
     * Completes at once when the file is not open.
     */
    public Task<Result> waitForClosed(String filename) {
        TaskCompletionSource<Result> closed = openFiles.get(filename);
        return closed != null ? closed.getTask() : Tasks.forResult(null);
    }

    public Task<DataOrConflict<Snapshot>> open(final SnapshotsClient snapshotsClient, final String filename,
                                               final boolean createIfNotFound) {
        return waitForClosed(filename).continueWithTask(task -> {
            // another open may have taken the file while this one waited
            if (openFiles.containsKey(filename)) {
                return open(snapshotsClient, filename, createIfNotFound);
            }
            Log.d(TAG, "open " + filename);
            openFiles.put(filename, new TaskCompletionSource<>());
            return snapshotsClient.open(filename, createIfNotFound).addOnFailureListener(e -> setClosed(filename));
        });
    }

    public Task<SnapshotMetadata> commitAndClose(SnapshotsClient snapshotsClient, Snapshot snapshot,
                                                 SnapshotMetadataChange metadataChange) {
        return closeWhenComplete(snapshot, snapshotsClient.commitAndClose(snapshot, metadataChange));
    }

    public Task<Void> discardAndClose(SnapshotsClient snapshotsClient, Snapshot snapshot) {
        return closeWhenComplete(snapshot, snapshotsClient.discardAndClose(snapshot));
    }

    /**
     * The file stays open: the resolve hands back the resolved snapshot, or the next conflict.
     */
    public Task<DataOrConflict<Snapshot>> resolveConflict(SnapshotsClient snapshotsClient, String conflictId,
                                                          Snapshot snapshot) {
        final String filename = snapshot.getMetadata().getUniqueName();
        return snapshotsClient.resolveConflict(conflictId, snapshot).addOnFailureListener(e -> setClosed(filename));
    }

    private <T> Task<T> closeWhenComplete(Snapshot snapshot, Task<T> task) {
        final String filename = snapshot.getMetadata().getUniqueName();
        return task.addOnCompleteListener(t -> setClosed(filename));
    }

    private void setClosed(String filename) {
        Log.d(TAG, "closed " + filename);
        TaskCompletionSource<Result> closed = openFiles.remove(filename);
        if (closed != null) {
            closed.setResult(null);
        }
    }
}
