/*
 * Runs call() on the AsyncTask worker thread and reports on the main thread: onResult with the
 * value, or onError with the Exception call() threw, then onDone in a finally block either way.
 */
package com.raltalor.purple.android.task;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CallableAsyncTask<Progress, Result> extends AsyncTask<Void, Progress, Result> implements Callable<Result> {

    private static final Logger logger = LoggerFactory.getLogger(CallableAsyncTask.class);

    private Exception exception;

    @Override
    protected final Result doInBackground(Void... params) {
        try {
            return call();
        } catch (InterruptedException exc) {
            exception = exc;
            // Runs on the worker thread; by default onError therefore fires here and again from
            // onPostExecute for an interrupt.
            onInterrupted(exc);
        } catch (Exception exc) {
            exception = exc;
        }
        return null;
    }

    protected void onInterrupted(Exception exc) {
        onError(exc);
    }

    @Override
    protected final void onPostExecute(Result result) {
        try {
            if (exception == null) {
                onResult(result);
            } else {
                onError(exception);
            }
        } finally {
            onDone();
        }
    }

    protected void onResult(Result result) {
    }

    protected void onError(Exception exc) {
        logger.error(exc.getMessage(), exc);
    }

    protected void onDone() {
    }
}
