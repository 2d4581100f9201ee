// Stand-in for Fabric (io.fabric.sdk.android, not served): keeps the kits it is started with, sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /** Starts Fabric with the kits; later calls keep the first set, as Fabric does. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        // The context is ignored here, whereas the real Fabric starts its kits with it.
        if (singleton == null) {
            singleton = new Fabric(Collections.unmodifiableList(new ArrayList<>(Arrays.asList(kits))));
        }
        return singleton;
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric;
        synchronized (Fabric.class) {
            fabric = singleton;
        }
        if (fabric == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        for (Kit kit : fabric.kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
