/*
 * A single shared Consumer that forwards every throwable it receives to
 * PurpleApplication.onInitializationFailed; the private constructor keeps INSTANCE the only
 * instance.
 */
package com.raltalor.purple.android.app.purple;

import io.reactivex.functions.Consumer;

public final class ErrorRethrower
  implements Consumer<Throwable>
{
	public static final ErrorRethrower INSTANCE = new ErrorRethrower();

	private ErrorRethrower() {}

	@Override
	public final void accept(Throwable throwable) throws Exception {
		PurpleApplication.onInitializationFailed(throwable);
	}
}
