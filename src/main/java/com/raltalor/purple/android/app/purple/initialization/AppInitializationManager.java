/*
 * Runs app start-up as a queue of named phases, one at a time, and reports the outcome to
 * registered listeners. start marks the shared state as initializing and pulls the first phase.
 * Each phase reports back through a PhaseListener: its onFinished pulls the next phase, and its
 * onError records the error and notifies listeners. When the queue is empty the state becomes DONE
 * and every listener gets onDone. Phases are polled off the queue as they begin, and the current
 * phase is kept in InitializationState so retry can resume it after an error.
 */
package com.raltalor.purple.android.app.purple.initialization;

import com.raltalor.purple.android.app.WarningLog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppInitializationManager {
    private static final Logger LOG = LoggerFactory.getLogger(AppInitializationManager.class);
    private final Set<Listener> mListeners = new CopyOnWriteArraySet<>();
    /**
     * Filled by addPhase and keyed by phase name, so a second phase with the same name replaces
     * the earlier entry here while both stay in the run queue.
     */
    private final Map<String, InitializationPhase> mPhaseNameToPhase = new LinkedHashMap<>();
    /**
     * FIFO run queue: addPhase appends and runNextPhase polls from the front, so phases run in the
     * order they were added.
     */
    private final Deque<InitializationPhase> mPhases = new ArrayDeque<>();
    /**
     * Package-visible so PhaseListener can read mPhaseStartTime when it logs phase durations.
     */
    final InitializationState mState = new InitializationState();

    /**
     * Mutable progress record holding the status, the active phase, the last error and start
     * times. Status moves from PENDING to INITIALIZING, then to DONE or ERROR, and retry moves
     * ERROR back to INITIALIZING.
     */
    public static class InitializationState {
        private InitializationPhase mCurrentPhase;
        private Throwable mError;
        long mPhaseStartTime;
        private Status mStatus = Status.PENDING;
        long mStartTime;

        public enum Status {
            PENDING,
            INITIALIZING,
            DONE,
            ERROR
        }

        InitializationState() {
        }

        public void markInitializing() {
            this.mStatus = Status.INITIALIZING;
            // Also restarts the clock used for the overall duration log, so after a retry that log
            // measures from the retry, not from the first start.
            this.mStartTime = System.currentTimeMillis();
        }

        void startPhase(InitializationPhase phase) {
            this.mCurrentPhase = phase;
            this.mPhaseStartTime = System.currentTimeMillis();
        }

        void markDone() {
            // Clearing the phase means a retry after completion finds no phase and only marks DONE
            // again.
            this.mCurrentPhase = null;
            this.mStatus = Status.DONE;
        }

        /**
         * Leaves mCurrentPhase set, which is what lets retry resume the phase that failed.
         */
        public void markError(Throwable error) {
            this.mStatus = Status.ERROR;
            this.mError = error;
        }

        void clearError() {
            this.mError = null;
        }

        public Throwable getError() {
            return this.mError;
        }

        public Status getStatus() {
            return this.mStatus;
        }

        public InitializationPhase getCurrentPhase() {
            return this.mCurrentPhase;
        }
    }

    private static class PhaseListener implements InitializationPhase.PhaseCallback {
        private static final Logger LOG = LoggerFactory.getLogger(PhaseListener.class);
        private final AppInitializationManager mManager;
        private final InitializationPhase mPhase;

        PhaseListener(AppInitializationManager manager, InitializationPhase phase) {
            this.mManager = manager;
            this.mPhase = phase;
        }

        @Override
        public void onFinished() {
            // Elapsed time is measured from the manager's mPhaseStartTime, which startPhase resets
            // both on first entry and on retry.
            LOG.debug("\tPhase finished: {}, duration: {}ms", this.mPhase.getName(), Long.valueOf(System.currentTimeMillis() - this.mManager.mState.mPhaseStartTime));
            this.mManager.runNextPhase();
        }

        @Override
        public void onError(Throwable error) {
            this.mManager.handleError(error);
        }
    }

    public interface Listener {
        void onDone();

        void onError(Throwable th);
    }

    AppInitializationManager() {
    }

    private void notifyFinished() {
        this.mState.markDone();
        // Iterates over a copy, so listeners added or removed inside onDone don't change who is
        // called this round; because the copy is a HashSet, the call order is not fixed.
        for (Listener listener : new HashSet<>(this.mListeners)) {
            listener.onDone();
        }
    }

    public void addPhase(InitializationPhase phase) {
        this.mPhases.add(phase);
        this.mPhaseNameToPhase.put(phase.getName(), phase);
    }

    public void removeListener(Listener listener) {
        this.mListeners.remove(listener);
    }

    public void start() {
        LOG.debug("Start app initialization");
        this.mState.markInitializing();
        runNextPhase();
    }

    // Resumes the phase that was active when the error occurred
    public void retry() {
        this.mState.clearError();
        this.mState.markInitializing();
        // The current phase survives markError, so this is the phase that failed; startPhase then
        // resets its timer for the duration log.
        InitializationPhase phase = this.mState.getCurrentPhase();
        if (phase != null) {
            this.mState.startPhase(phase);
            // resume reruns the phase's current task with a fresh listener, and the phase then
            // continues with its remaining tasks and on to later phases.
            phase.resume(new PhaseListener(this, phase));
            return;
        }
        // Reached when retry is called before any phase began or after completion, since markDone
        // clears the phase; listeners are not notified on this path.
        WarningLog.INSTANCE.addWarning("Ignored retry for null phase");
        this.mState.markDone();
    }

    public InitializationState getState() {
        return this.mState;
    }

    public void addListener(Listener listener) {
        this.mListeners.add(listener);
    }

    void handleError(Throwable error) {
        // Status becomes ERROR but the current phase is kept; nothing further runs until retry is
        // called.
        LOG.warn("Error during app initialization: {}", error.getMessage(), error);
        this.mState.markError(error);
        for (Listener listener : new HashSet<>(this.mListeners)) {
            listener.onError(error);
        }
    }

    void runNextPhase() {
        // An empty queue, including the case of no phases at all, goes straight to notifyFinished.
        // If every task finishes synchronously, the whole chain of phases runs inside this one
        // call.
        InitializationPhase phase = this.mPhases.pollFirst();
        if (phase != null) {
            LOG.debug("\tEnter phase: {}", phase.getName());
            this.mState.startPhase(phase);
            phase.start(new PhaseListener(this, phase));
            return;
        }
        LOG.debug("App initialization finished, duration: {}", Long.valueOf(System.currentTimeMillis() - this.mState.mStartTime));
        notifyFinished();
    }
}
