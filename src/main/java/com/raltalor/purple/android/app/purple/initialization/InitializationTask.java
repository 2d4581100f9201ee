package com.raltalor.purple.android.app.purple.initialization;

public abstract class InitializationTask {
    protected InitializationTask() {
    }

    protected abstract void perform(TaskCallback taskCallback);

    /**
     * Wraps the caller's callback so subclasses only see the callback passed to perform().
     * Subclasses must call onFinished or onError exactly once, or the sequence stops or goes
     * forward twice.
     */
    final void run(final TaskCallback callback) {
        perform(new TaskCallback() {
            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    public interface TaskCallback {
        void onFinished();

        void onError(Throwable error);
    }
}
