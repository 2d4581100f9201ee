/*
 * Splash screen whose kiosk intent is LibraryActivity's launch intent, built with true.
 */
package de.veltelio.carusmusic;

import android.content.Intent;

import com.raltalor.purple.android.app.purple.splash.SplashActivity;

public class VeltelioSplashActivity extends SplashActivity {

    @Override
    protected Intent createKioskIntent() {
        return LibraryActivity.createLaunchIntent(this, true);
    }
}
