/*
 * Declares a single getter that hands out the ActivityComponent injector.
 */
package com.raltalor.purple.android.app.purple;

public interface InjectorComponent {

	ActivityComponent getInjector();
}
