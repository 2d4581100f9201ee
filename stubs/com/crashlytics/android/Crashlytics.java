// Stand-in for Crashlytics (com.crashlytics.sdk.android, not served): keeps the keys and user it is given, reports nothing.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public final CrashlyticsCore core = new CrashlyticsCore();

    /** The kit Fabric was started with. */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void setUserIdentifier(String identifier) {
        // Before Fabric has a Crashlytics kit, getInstance() gives null here and this line throws
        // NullPointerException. The library's checkInitialized throws IllegalStateException
        // instead.
        getInstance().core.setUserIdentifier(identifier);
    }
}
