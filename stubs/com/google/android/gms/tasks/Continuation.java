/*
 * Stand-in for Google Play services' Continuation: the work run after a Task completes.
 */
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
