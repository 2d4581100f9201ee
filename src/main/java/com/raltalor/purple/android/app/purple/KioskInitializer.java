package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.exceptions.ActionException;
import com.raltalor.purple.android.app.purple.initialization.InitializationTask;
import com.raltalor.purple.android.kiosk.KioskContext;

/**
 * Startup task that initializes and then loads the kiosk; it finishes only when the load callback
 * reports.
 */
public class KioskInitializer extends InitializationTask {

	private final KioskContext kioskManager;

	public KioskInitializer(KioskContext kioskManager) {

		this.kioskManager = kioskManager;
	}

	@Override
	protected void perform(TaskCallback callback) {

		try {

			// initialize must precede load; an ActionException from either goes to the error
			// callback.
			kioskManager.initialize();
			kioskManager.load(new KioskContext.Callback() {

				@Override
				public void onSuccess() {

					callback.onFinished();
				}

				@Override
				public void onError(Exception error) {

					callback.onError(error);
				}

			});

		} catch (ActionException e) {

			callback.onError(e);
		}
	}

}
