package com.raltalor.purple.android.app.purple.connect.composer;

import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ComposerDiscoveryManager;
import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ResolvedServiceInfo;

import java.util.Set;

import io.reactivex.functions.BiFunction;

final class DiscoveryReducer<T1, T2, R> implements BiFunction {

    public static final DiscoveryReducer INSTANCE = new DiscoveryReducer();

    /**
     * ADD adds to the set. If an equal service is already present, add keeps the stored instance
     * and its position. UPDATE replaces an equal service with the new instance.
     * REMOVE of an absent service does nothing. Any other type
     * throws, which ends the stream with an error.
     */
    @Override
    public final Object apply(Object t1, Object t2) {
        ComposerDiscoveryManager.DiscoveryEvent discoveryEvent = (ComposerDiscoveryManager.DiscoveryEvent) t2;
        Set<ResolvedServiceInfo> serviceSet = (Set<ResolvedServiceInfo>) t1;
        switch (discoveryEvent.getType()) {
            case ADD:
                serviceSet.add(discoveryEvent.getServiceInfo());
                break;
            case UPDATE:
                serviceSet.remove(discoveryEvent.getServiceInfo());
                serviceSet.add(discoveryEvent.getServiceInfo());
                break;
            case REMOVE:
                serviceSet.remove(discoveryEvent.getServiceInfo());
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        return serviceSet;
    }
}
