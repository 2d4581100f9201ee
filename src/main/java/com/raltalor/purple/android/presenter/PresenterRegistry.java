/*
 * Id-keyed store of live presenters; PresenterHolder puts null under an id to drop its presenter.
 */
package com.raltalor.purple.android.presenter;

public interface PresenterRegistry {

    <T extends Presenter<?>> T getPresenter(final long id);

    void putPresenter(final long id, final Presenter<?> presenter);

    long generateId();

}
