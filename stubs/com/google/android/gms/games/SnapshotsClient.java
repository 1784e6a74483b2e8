/*
 * Stand-in for Play Games' cloud save: a working store of named saves per account, kept in memory
 * as the cloud would keep them. Each save has a version; a commit resting on an out-of-date version
 * is kept as a conflict that the next open reports, to be resolved with resolveConflict. Calls made
 * after the account signed out fail with SIGN_IN_REQUIRED.
 */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 26570;
    private static final int STATUS_SNAPSHOT_CONFLICT_MISSING = 26576;

    /** "account/file name" -> the stored save. */
    private static final Map<String, Stored> sStore = new HashMap<>();

    private final String mAccount;

    SnapshotsClient(GoogleSignInAccount account) {
        mAccount = account.getEmail();
    }

    private static class Stored {
        byte[] data = new byte[0];
        int version;
        /** Commits that rested on an out-of-date version, oldest first. */
        final ArrayDeque<Snapshot> conflicts = new ArrayDeque<>();
    }

    private Stored stored(String fileName) {
        return sStore.get(mAccount + "/" + fileName);
    }

    private boolean signedIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        return account != null && account.getEmail().equals(mAccount);
    }

    private static byte[] bytes(Snapshot snapshot) {
        try {
            return snapshot.getSnapshotContents().readFully();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored save opened at its current version, or its oldest conflict. */
    private static DataOrConflict<Snapshot> opened(String fileName, Stored stored) {
        Snapshot current = new Snapshot(fileName, stored.data, stored.version);
        if (stored.conflicts.isEmpty()) {
            return new DataOrConflict<>(current, null);
        }
        String conflictId = fileName + "@" + stored.version;
        return new DataOrConflict<>(null, new SnapshotConflict(conflictId, current, stored.conflicts.peek()));
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
        if (!signedIn()) {
            return Tasks.forException(new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
        Stored stored = stored(fileName);
        if (stored == null) {
            if (!createIfNotFound) {
                return Tasks.forException(new ApiException(STATUS_SNAPSHOT_NOT_FOUND));
            }
            stored = new Stored();
            sStore.put(mAccount + "/" + fileName, stored);
        }
        return Tasks.forResult(opened(fileName, stored));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        if (!signedIn()) {
            return Tasks.forException(new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
        Stored stored = stored(snapshot.getMetadata().getUniqueName());
        if (snapshot.getVersion() == stored.version) {
            stored.data = bytes(snapshot);
            stored.version++;
        } else {
            stored.conflicts.add(snapshot);
        }
        return Tasks.forResult(snapshot.getMetadata());
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    /** Stores the given snapshot's data as the new version, then opens the save again. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        if (!signedIn()) {
            return Tasks.forException(new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
        String fileName = snapshot.getMetadata().getUniqueName();
        Stored stored = stored(fileName);
        if (stored == null || stored.conflicts.isEmpty() || !conflictId.equals(fileName + "@" + stored.version)) {
            return Tasks.forException(new ApiException(STATUS_SNAPSHOT_CONFLICT_MISSING));
        }
        stored.conflicts.remove();
        stored.data = bytes(snapshot);
        stored.version++;
        return Tasks.forResult(opened(fileName, stored));
    }

    public static class DataOrConflict<T> {
        private final T mData;
        private final SnapshotConflict mConflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            mData = data;
            mConflict = conflict;
        }

        public boolean isConflict() {
            return mConflict != null;
        }

        public T getData() {
            return mData;
        }

        public SnapshotConflict getConflict() {
            return mConflict;
        }
    }

    public static class SnapshotConflict {
        private final String mConflictId;
        private final Snapshot mSnapshot;
        private final Snapshot mConflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            mConflictId = conflictId;
            mSnapshot = snapshot;
            mConflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return mConflictId;
        }

        /** The save as stored. */
        public Snapshot getSnapshot() {
            return mSnapshot;
        }

        /** The commit that rested on an out-of-date version. */
        public Snapshot getConflictingSnapshot() {
            return mConflictingSnapshot;
        }
    }
}
