/*
 * Contract for starting work from a context, worker UUID and parameters, returning a
 * ListenableFuture that the caller can wait on.
 */
package unnamed;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface WorkerLauncher {

    ListenableFuture startWorkAsync(
            Context context, UUID workerId, WorkerParams params);

}
