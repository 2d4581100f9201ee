/*
 * Runs work in the background that may throw. doInBackground wraps either the result or the
 * exception in an Outcome. onPostExecute, on the main thread, then picks exactly one of onSuccess,
 * onInterrupted or onError. Subclasses implement runInBackground and override only the callbacks
 * they need.
 */
package com.raltalor.purple.storytellingengine.android.util;

import android.os.AsyncTask;

/**
 * AsyncTask whose background work may throw. The result goes to {@link #onSuccess}, an exception
 * to {@link #onError}, and an interruption to {@link #onInterrupted}, all on the main thread. A
 * cancelled task reports nothing.
 */
public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, SafeAsyncTask.Outcome<Result>> {

    protected SafeAsyncTask() {
    }

    public abstract Result runInBackground(Params... params) throws Exception;

    protected void onSuccess(Result result) {
    }

    protected void onError(Exception e) {
    }

    protected void onInterrupted(Exception e) {
    }

    @SafeVarargs
    @Override
    protected final Outcome<Result> doInBackground(Params... params) {
        try {
            // Every Exception is caught here, so a failure reaches the main thread as an Outcome
            // instead of escaping the worker; an Error is not caught.
            return new Outcome<>(runInBackground(params), null);
        } catch (Exception e) {
            return new Outcome<>(null, e);
        }
    }

    @Override
    protected final void onPostExecute(Outcome<Result> outcome) {
        // A null result with no error still counts as success.
        if (outcome.error == null) {
            onSuccess(outcome.result);
        } else if (outcome.error instanceof InterruptedException
                || outcome.error.getCause() instanceof InterruptedException) {
            // An interruption is recognised either as the exception itself or as its direct cause,
            // one level deep. An exception that wraps an InterruptedException therefore counts as
            // interrupted and not as an error.
            onInterrupted(outcome.error);
        } else {
            onError(outcome.error);
        }
    }

    /**
     * The result or the exception of one run.
     */
    static final class Outcome<Result> {
        final Result result;
        /**
         * Null means the run succeeded; then result holds the value, which may itself be null.
         */
        final Exception error;

        Outcome(Result result, Exception error) {
            this.result = result;
            this.error = error;
        }
    }
}
