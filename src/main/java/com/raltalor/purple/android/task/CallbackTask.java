/*
 * Forwards a task's result or error to a ResultCallback while the callback field is still set;
 * onError still logs through the base class first.
 */
package com.raltalor.purple.android.task;

public abstract class CallbackTask<ResultT> extends CallableAsyncTask<Void, ResultT> {

    protected ResultCallback<ResultT> callback;

    public CallbackTask(ResultCallback<ResultT> callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected void onResult(ResultT result) {
        super.onResult(result);
        final ResultCallback<ResultT> currentCallback = callback;
        if (currentCallback != null) {
            currentCallback.onSuccess(result);
        }
    }

    public void cancelTask() {
        // Clearing the callback before cancel(true) means nothing is delivered afterwards.
        callback = null;
        this.cancel(true);
    }

    @Override
    protected void onError(Exception exc) {
        super.onError(exc);
        final ResultCallback<ResultT> currentCallback = callback;
        if (currentCallback != null) {
            currentCallback.onError(exc);
        }
    }
}
