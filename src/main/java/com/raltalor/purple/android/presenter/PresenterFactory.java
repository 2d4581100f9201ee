/*
 * Builds a presenter when PresenterHolder finds none in the registry for its id.
 */
package com.raltalor.purple.android.presenter;

public interface PresenterFactory<T extends Presenter<?>> {

    T create();

}
