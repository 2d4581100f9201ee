// Stand-in for Google Analytics (play-services-analytics-impl, not served): CampaignTrackingReceiver records the install referrer.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && referrer != null) {
            GoogleAnalytics.getInstance(context).setCampaignReferrer(referrer);
        }
    }
}
