/*
 * Discovers composer services on the local network through the platform NsdManager and publishes
 * each service as it is resolved, resolved again or lost. One shared Flowable starts discovery
 * when its first subscriber arrives and stops it when the last one cancels. The Discovery listener
 * queues found services and resolves them one at a time, and it uses the set of names it has seen
 * to decide between ADD and UPDATE events. The listener callbacks and the resolve callbacks are
 * synchronized on the listener because they may arrive on other threads.
 */
package com.raltalor.purple.android.app.purple.connect.composer.bonjour;

import android.app.Application;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import androidx.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds the composer services on the local network (Bonjour / network service discovery) and
 * reports each one found, resolved again or lost.
 */
public class ComposerDiscoveryManager {

    private static final Logger LOG = LoggerFactory.getLogger(ComposerDiscoveryManager.class);

    /**
     * The service type the composer announces.
     */
    public static final String SERVICE_TYPE = "_composer._tcp.";

    private final NsdManager nsdManager;

    private final Flowable<DiscoveryEvent> discoveryEvents;

    public ComposerDiscoveryManager(Application application) {
        // BUFFER keeps every event for a slow subscriber. Calling share() ref-counts the source,
        // so later subscribers join the running discovery and see only later events.
        this.nsdManager = (NsdManager) application.getSystemService(Context.NSD_SERVICE);
        // Discovery runs while someone listens; all listeners share one discovery.
        this.discoveryEvents = Flowable.<DiscoveryEvent>create(emitter -> {
            final Discovery discovery = new Discovery(emitter);
            nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discovery);
            emitter.setCancellable(() -> {
                // If discovery never started, the listener was never registered, so stopping it is
                // skipped.
                if (!discovery.startFailed) {
                    nsdManager.stopServiceDiscovery(discovery);
                }
            });
        }, BackpressureStrategy.BUFFER).share();
    }

    /**
     * The services found, resolved again or lost while subscribed.
     */
    public Flowable<DiscoveryEvent> getDiscoveryEvents() {
        return discoveryEvents;
    }

    /**
     * Discovery listener that resolves the services it finds, one at a time.
     */
    private final class Discovery implements NsdManager.DiscoveryListener {

        /**
         * Receives the events that go to the shared Flowable.
         */
        private final FlowableEmitter<DiscoveryEvent> emitter;
        /**
         * Found services waiting to be resolved, kept in the order they were found.
         */
        private final Queue<NsdServiceInfo> pending = new ArrayDeque<>();
        /**
         * Names that have been resolved and not lost since. A later resolution of the same name is
         * sent as an UPDATE instead of an ADD.
         */
        private final Set<String> known = new HashSet<>();
        /**
         * True while a resolve is in flight. NsdManager handles one resolve at a time, so the next
         * one starts only after the current one ends.
         */
        private boolean resolving;
        /**
         * Volatile because the cancellable may read it on a different thread from the one that
         * sets it.
         */
        private volatile boolean startFailed;

        Discovery(FlowableEmitter<DiscoveryEvent> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            LOG.warn("Composer discovery failed to start: {}", errorCode);
            startFailed = true;
            // Completes the stream when discovery fails to start, so subscribers stop waiting. No
            // error is sent.
            emitter.onComplete();
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            LOG.warn("Composer discovery failed to stop: {}", errorCode);
        }

        @Override
        public void onDiscoveryStarted(String serviceType) {
            LOG.debug("Composer discovery started");
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            LOG.debug("Composer discovery stopped");
        }

        @Override
        public synchronized void onServiceFound(NsdServiceInfo serviceInfo) {
            pending.add(serviceInfo);
            // Finding the same service twice queues it twice, and each resolution after the first
            // becomes an UPDATE.
            resolveNext();
        }

        @Override
        public synchronized void onServiceLost(NsdServiceInfo serviceInfo) {
            // Removing the name makes the next find of this service an ADD again. For example,
            // found A gives ADD, found A again gives UPDATE, lost A gives REMOVE, and found A once
            // more gives ADD. The REMOVE event has no host, only the name and the lost service's
            // port.
            known.remove(serviceInfo.getServiceName());
            emitter.onNext(new DiscoveryEvent(DiscoveryEvent.Type.REMOVE,
                    new ResolvedServiceInfo(serviceInfo.getServiceName(), null, serviceInfo.getPort())));
        }

        private synchronized void resolveNext() {
            // Does nothing while a resolve is in flight or when the queue is empty; onResolved
            // calls it again.
            if (resolving || pending.isEmpty()) {
                return;
            }
            resolving = true;
            nsdManager.resolveService(pending.poll(), new NsdManager.ResolveListener() {
                @Override
                public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                    LOG.warn("Could not resolve composer {}: {}", serviceInfo.getServiceName(), errorCode);
                    // A failed resolve emits nothing but still frees the slot, so the queue keeps
                    // moving.
                    onResolved();
                }

                @Override
                public void onServiceResolved(NsdServiceInfo serviceInfo) {
                    final String name = serviceInfo.getServiceName();
                    final DiscoveryEvent.Type type = known.add(name) ? DiscoveryEvent.Type.ADD : DiscoveryEvent.Type.UPDATE;
                    // The host is null when the resolved service carries no address.
                    final String host = serviceInfo.getHost() != null ? serviceInfo.getHost().getHostAddress() : null;
                    emitter.onNext(new DiscoveryEvent(type, new ResolvedServiceInfo(name, host, serviceInfo.getPort())));
                    onResolved();
                }
            });
        }

        private synchronized void onResolved() {
            // Clears the flag before resolving the next service; otherwise the queue would stall
            // after the first resolve.
            resolving = false;
            resolveNext();
        }
    }

    /**
     * A composer service that was found (ADD), resolved again (UPDATE) or lost (REMOVE).
     */
    public static final class DiscoveryEvent {

        public enum Type {
            ADD,
            UPDATE,
            REMOVE
        }

        private final Type type;
        private final ResolvedServiceInfo serviceInfo;

        /**
         * An event pairs the kind of change with the service it affects; both are required.
         */
        public DiscoveryEvent(@NonNull Type type, @NonNull ResolvedServiceInfo serviceInfo) {
            this.type = type;
            this.serviceInfo = serviceInfo;
        }

        public Type getType() {
            return type;
        }

        public ResolvedServiceInfo getServiceInfo() {
            return serviceInfo;
        }
    }
}
