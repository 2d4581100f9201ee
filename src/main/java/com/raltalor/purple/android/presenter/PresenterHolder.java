/*
 * Binds one host to a presenter kept in a PresenterRegistry under a numeric id, so a recreated
 * host gets the same instance back. init must run first, because every other method dereferences
 * the presenter. saveState writes the id and the presenter's state into the bundle. destroy
 * removes and destroys the presenter only when no state was saved since the last resume.
 */
package com.raltalor.purple.android.presenter;

import android.os.Bundle;

public class PresenterHolder<V, T extends Presenter<V>> {

    private T presenter;

    private long presenterId;

    private boolean stateSaved;

    public void init(final PresenterRegistry registry,
                     final Bundle savedInstanceState,
                     final PresenterFactory<T> factory) {
        if (savedInstanceState == null) {
            presenterId = registry.generateId();
        } else {
            presenterId = savedInstanceState.getLong("STATE_PRESENTER_INDEX");
        }
        // A hit means the presenter outlived the host in memory, so its state is not restored
        // again.
        presenter = registry.getPresenter(presenterId);
        if (presenter == null) {
            presenter = factory.create();
            registry.putPresenter(presenterId, presenter);
            // Returns null when the bundle or its entry is missing, so onRestoreState may receive
            // null.
            PresenterState accountStoreState = PresenterStateStore.restore(savedInstanceState, presenterId);
            presenter.onRestoreState(accountStoreState);
        }
    }

    public void clearView() {
        presenter.clearView();
    }

    public void pause() {
        presenter.onPause();
    }

    public void resume() {
        stateSaved = false;
        presenter.onResume();
    }

    public void start() {
        presenter.onStart();
    }

    public void stop() {
        presenter.onStop();
    }

    public void setView(final V view) {
        presenter.setView(view);
    }

    public void saveState(final Bundle outState) {
        stateSaved = true;
        outState.putLong("STATE_PRESENTER_INDEX", presenterId);
        final PresenterState accountStoreState = new PresenterState();
        presenter.onSaveState(accountStoreState);
        PresenterStateStore.save(outState, accountStoreState, presenterId);
    }

    public void destroy(final PresenterRegistry registry) {
        // After saveState with no later resume the presenter stays registered, so a host restored
        // with the same id finds it.
        if (!stateSaved) {
            registry.putPresenter(presenterId, null);
            presenter.onDestroy();
        }
    }

    public T getPresenter() {
        return presenter;
    }

}
