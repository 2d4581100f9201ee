/*
 * Routing activity that names VeltelioSplashActivity as its target class, returned as a fixed
 * non-null value.
 */
package de.veltelio.carusmusic;

import androidx.annotation.NonNull;

import com.raltalor.purple.android.app.purple.PurpleBaseActivity;
import com.raltalor.purple.android.app.purple.RoutingActivity;

public class VeltelioRoutingActivity extends RoutingActivity {

    @Override
    @NonNull
    protected Class<? extends PurpleBaseActivity> getTargetActivityClass() {
        return VeltelioSplashActivity.class;
    }
}
