/*
 * Contract for a presenter of view type T: attach and detach, host lifecycle, state save and
 * restore, then destruction.
 */
package com.raltalor.purple.android.presenter;

public interface Presenter<T> {
    void setView(T view);

    void clearView();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveState(PresenterState state);

    void onRestoreState(PresenterState state);

    void onDestroy();
}
