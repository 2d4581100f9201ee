/*
 * Receives a task's outcome: either its computed result or the exception it raised.
 */
package com.raltalor.purple.android.task;

public interface ResultCallback<Result> {
    void onSuccess(Result result);

    void onError(Exception exc);
}
