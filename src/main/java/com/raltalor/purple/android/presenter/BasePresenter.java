/*
 * Base Presenter that stores the attached view and gives every lifecycle callback an empty body,
 * so subclasses override only what they use. The view is null before setView and after clearView,
 * and hasView lets code check before touching it.
 */
package com.raltalor.purple.android.presenter;

public abstract class BasePresenter<T> implements Presenter<T> {
    protected T view;

    @Override
    public void setView(T view) {
        this.view = view;
    }

    @Override
    public void clearView() {
        this.view = null;
    }

    public T getView() {
        return view;
    }

    public boolean hasView() {
        return view != null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSaveState(PresenterState state) {

    }

    @Override
    public void onRestoreState(PresenterState state) {

    }

    @Override
    public void onDestroy() {

    }
}
