/*
 * Immutable pair of a determinate flag and a progress value, pushed through the presenter's
 * progress processor. The view receives the flag inverted, as indeterminate.
 */
package com.raltalor.purple.android.presenter.storytelling.channels;

class ProgressState {
    private final boolean determinate;
    private final int progress;

    private ProgressState(boolean determinate, int progress) {
        this.determinate = determinate;
        this.progress = progress;
    }

    public static ProgressState create(boolean determinate, int progress) {
        return new ProgressState(determinate, progress);
    }

    public boolean isDeterminate() {
        return determinate;
    }

    public int getProgress() {
        return progress;
    }
}
