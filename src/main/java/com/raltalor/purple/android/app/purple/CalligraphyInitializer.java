/*
 * Startup task that installs Calligraphy's process-wide default config, with Roboto Regular from
 * the app_fonts assets and RAttr.fontPath as the font attribute.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.purple.initialization.InitializationTask;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CalligraphyInitializer extends InitializationTask {

	@Override
	protected void perform(TaskCallback callback) {

		CalligraphyConfig.initDefault(
				new CalligraphyConfig.Builder()
						.setDefaultFontPath("app_fonts/Roboto-Regular.ttf")
						.setFontAttrId(RAttr.fontPath)
						.build()
		);

		// The task finishes synchronously on the calling thread, right after the config is set.
		callback.onFinished();
	}

}
