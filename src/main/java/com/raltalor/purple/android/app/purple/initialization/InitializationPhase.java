/*
 * Runs one phase's tasks in order, each starting only after the previous one reports onFinished
 * through the TaskCallback built in runTask. When the queue is empty, the phase's PhaseCallback
 * gets onFinished. A task error goes straight to onError and stops the chain, leaving mCurrentTask
 * set so resume can run that task again.
 */
package com.raltalor.purple.android.app.purple.initialization;

import java.util.ArrayDeque;
import java.util.Deque;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitializationPhase {
    static final Logger LOG = LoggerFactory.getLogger(InitializationPhase.class);
    private final String mIdentifier;
    private final Deque<InitializationTask> mTasks;
    /**
     * Set when a task is polled and not cleared afterwards, so after the last task finishes it
     * still holds that task.
     */
    private InitializationTask mCurrentTask;
    long mTaskStartTime;

    public interface PhaseCallback {
        void onError(Throwable th);

        void onFinished();
    }

    public InitializationPhase(String name) {
        this.mIdentifier = name;
        this.mTasks = new ArrayDeque<>();
    }

    public String getName() {
        return this.mIdentifier;
    }

    // Runs the current task again, if there is one
    public void resume(PhaseCallback callback) {
        // If no task has started yet, this returns without calling the callback.
        InitializationTask task = this.mCurrentTask;
        if (task != null) {
            runTask(callback, task);
        }
    }

    void runNextTask(final PhaseCallback callback) {
        final InitializationTask task = this.mTasks.pollFirst();
        if (task != null) {
            LOG.debug("\t\tStart task: {}", task.getClass().getSimpleName());
            this.mCurrentTask = task;
            this.mTaskStartTime = System.currentTimeMillis();
            runTask(callback, task);
            return;
        }
        // Also reached at once by a phase that has no tasks.
        callback.onFinished();
    }

    public String toString() {
        return String.format("InitializationPhase{mIdentifier='%s'}", new Object[]{this.mIdentifier});
    }

    public void addTask(InitializationTask task) {
        this.mTasks.add(task);
    }

    public void start(PhaseCallback callback) {
        runNextTask(callback);
    }

    private void runTask(final PhaseCallback callback, final InitializationTask task) {
        task.run(new InitializationTask.TaskCallback() {
            @Override
            public void onFinished() {
                // The duration uses mTaskStartTime, which only runNextTask sets; running a task
                // again through resume does not reset it.
                LOG.debug("\t\tFinished task: {}, duration: {}ms", task.getClass().getSimpleName(), Long.valueOf(System.currentTimeMillis() - InitializationPhase.this.mTaskStartTime));
                InitializationPhase.this.runNextTask(callback);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }
}
