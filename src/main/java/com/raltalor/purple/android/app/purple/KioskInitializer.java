/*
 * Startup task that prepares the KioskContext and then initializes it, mapping the asynchronous
 * success or failure onto the task callback. An ActionException raised inside the try block is
 * reported through the same error callback instead of escaping.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.exceptions.ActionException;
import com.raltalor.purple.android.app.purple.initialization.InitializationTask;
import com.raltalor.purple.android.kiosk.KioskContext;

public class KioskInitializer extends InitializationTask {

	private final KioskContext kioskManager;

	public KioskInitializer(KioskContext kioskManager) {

		this.kioskManager = kioskManager;
	}

	@Override
	protected void perform(TaskCallback callback) {

		try {

			// prepare must precede initialize; an ActionException from prepare goes to the error
			// callback.
			kioskManager.prepare();
			// Completion is deferred to the KioskContext callback, so perform can return before
			// the task finishes, and the finish or error may come on another thread.
			kioskManager.initialize(new KioskContext.Callback() {

				@Override
				public void onSuccess() {

					callback.onFinished();
				}

				@Override
				public void onFailure(Exception error) {

					callback.onError(error);
				}

			});

		} catch (ActionException e) {

			// Only ActionException is caught here; any other exception from prepare or initialize
			// propagates out of perform.
			callback.onError(e);
		}
	}

}
