// Stand-in for pay-me (com.github.jberkel.pay.me, never published): the setup callback.
package com.github.jberkel.pay.me.listener;

import com.github.jberkel.pay.me.IabResult;

public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
}
