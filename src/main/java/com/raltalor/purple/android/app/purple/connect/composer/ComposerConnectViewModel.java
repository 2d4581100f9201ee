/*
 * Publishes the set of currently discovered Composer services as LiveData and hands out the
 * injected connectivity LiveData unchanged. The discovery pipeline is only built when getViewState
 * is first read. Discovery events move to the IO scheduler and are folded by DiscoveryReducer into
 * one LinkedHashSet. SetCopier then turns each state into a separate set, so observers never hold
 * the set that the reducer keeps changing.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.ViewModel;

import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ComposerDiscoveryManager;
import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ResolvedServiceInfo;

import java.util.LinkedHashSet;
import java.util.Set;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * ViewModel to drive the Screen that handles the nearby Composers
 */
public final class ComposerConnectViewModel extends ViewModel {

    /**
     * Holds the lazily built view state, so every getViewState call returns the same LiveData
     * instance.
     */
    private final Lazy<LiveData<Set<ResolvedServiceInfo>>> viewStateLazy;

    static {
        new Companion();
    }

    private final ComposerDiscoveryManager composerDiscoveryManager;

    private final ConnectivityLiveData connectivityLiveData;

    public ComposerConnectViewModel(
        ConnectivityLiveData connectivityLiveData,
        ComposerDiscoveryManager composerDiscoveryManager
    ) {
        this.connectivityLiveData = connectivityLiveData;
        this.composerDiscoveryManager = composerDiscoveryManager;
        // Only wraps the supplier; nothing subscribes to discovery events here.
        viewStateLazy = LazyKt.lazy(new ViewStateSupplier());
    }

    public final LiveData<Set<ResolvedServiceInfo>> getViewState() {
        return viewStateLazy.getValue();
    }

    public final ConnectivityLiveData connectivity() {
        return connectivityLiveData;
    }

    /**
     * An inner class, so invoke reads the enclosing view model's composerDiscoveryManager when it
     * runs.
     */
    final class ViewStateSupplier extends Lambda<LiveData<Set<ResolvedServiceInfo>>> implements Function0<LiveData<Set<ResolvedServiceInfo>>> {

        ViewStateSupplier() {
            super(0);
        }

        @Override
        public final LiveData<Set<ResolvedServiceInfo>> invoke() {
            // accumulate the discovery events into the current set of services
            Flowable discoveries = composerDiscoveryManager.getDiscoveryEvents()
                .observeOn(Schedulers.io())
                .scan(new LinkedHashSet(), DiscoveryReducer.INSTANCE)
                .map(SetCopier.INSTANCE);
            // scan emits its seed first, so observers start with an empty set. For example, events
            // ADD a then ADD b give {}, {a}, {a, b}.
            return LiveDataReactiveStreams.fromPublisher(discoveries);
        }
    }

    public static final class Companion extends mu.KLogging {
        private Companion() {
        }
    }
}
