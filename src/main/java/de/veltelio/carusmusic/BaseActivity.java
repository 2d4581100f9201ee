/*
 * Base activity that reports each start and stop to Google Analytics and keeps a tracking flag for
 * subclasses.
 */
package de.veltelio.carusmusic;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;

public class BaseActivity extends AppCompatActivity {

    /**
     * This flag is only stored and returned here; onStart and onStop report to Google Analytics
     * whatever its value.
     */
    private boolean trackingEnabled = false;

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    public boolean getTrackingEnabled() {
        return trackingEnabled;
    }
}
