/*
 * Stand-in for Google Play services' Task: the result of an asynchronous operation. Listeners and
 * continuations run on the main looper once the task is complete.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<Runnable> mWaiting = new ArrayList<>();
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;

    Task() {
    }

    void complete(TResult result, Exception exception) {
        if (mComplete) {
            throw new IllegalStateException("Task is already complete");
        }
        mComplete = true;
        mResult = result;
        mException = exception;
        for (Runnable runnable : mWaiting) {
            post(runnable);
        }
        mWaiting.clear();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private Task<TResult> whenComplete(Runnable runnable) {
        if (mComplete) {
            post(runnable);
        } else {
            mWaiting.add(runnable);
        }
        return this;
    }

    public boolean isSuccessful() {
        return mComplete && mException == null;
    }

    public Exception getException() {
        return mException;
    }

    public TResult getResult() {
        if (!mComplete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (mException != null) {
            // A failed task throws this private class here, so callers can catch it only as
            // RuntimeException, unlike Play services, whose RuntimeExecutionException is public.
            throw new RuntimeExecutionException(mException);
        }
        return mResult;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(mException)) {
            throw exceptionType.cast(mException);
        }
        return getResult();
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    /**
     * The activity is ignored here, so the listener stays registered, unlike Play services, which
     * removes an activity-scoped listener when that activity stops.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return whenComplete(() -> {
            if (isSuccessful()) {
                listener.onSuccess(mResult);
            }
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return whenComplete(() -> {
            if (mException != null) {
                listener.onFailure(mException);
            }
        });
    }

    /**
     * Runs the continuation once this task completes, successful or not; the returned task ends
     * as the continuation's task does, or fails with what the continuation threw.
     */
    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        whenComplete(() -> {
            try {
                continuation.then(this).addOnCompleteListener(next -> {
                    if (next.isSuccessful()) {
                        source.setResult(next.getResult());
                    } else {
                        source.setException(next.getException());
                    }
                });
            } catch (RuntimeExecutionException e) {
                source.setException((Exception) e.getCause());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** Thrown by getResult on a failed task; a continuation that lets it through fails with its cause. */
    private static class RuntimeExecutionException extends RuntimeException {
        RuntimeExecutionException(Exception cause) {
            super(cause);
        }
    }
}
