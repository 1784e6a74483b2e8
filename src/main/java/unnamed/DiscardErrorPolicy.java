/*
 * An ErrorPolicy that never asks for a retry and does nothing when a load finishes. Its name is
 * "discard", and it cancels a task only when the handle is a CancelableTaskHandle, leaving other
 * handle types untouched.
 */
package unnamed;

public class DiscardErrorPolicy implements ErrorPolicy {

    @Override
    public boolean shouldRetry(LoadInfo loadInfo, LoadResult result) {
        // Never retries: a failed load is discarded.
        return false;
    }

    @Override
    public void onLoadFinished(LoadInfo loadInfo, LoadResult result) {

    }

    @Override
    public String getPolicyName() {
        return "discard";
    }

    @Override
    public void cancelTask(TaskHandle taskHandle, String reason) {
        if (taskHandle instanceof CancelableTaskHandle) {
            ((CancelableTaskHandle) taskHandle).setCanceled(true);
        }
    }
}
