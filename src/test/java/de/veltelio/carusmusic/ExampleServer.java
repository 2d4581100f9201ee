/*
 * A JUnit rule that keeps at most one KioskServer on port 8480. Before each test (or class) it
 * serves example/content, unless it was made through stopped(), and afterwards it stops whatever
 * runs. Every start stops the current server first, so the field running always names the only
 * live instance, and a test can swap the served folder midway.
 */
package de.veltelio.carusmusic;

import java.io.File;
import java.io.IOException;

import kioskserver.KioskServer;

import org.junit.rules.ExternalResource;

/** The kiosk server replacement on port 8480 around a test (or class): serves example/content unless {@link #stopped()}, and stops what runs at the end. */
public final class ExampleServer extends ExternalResource {

    /**
     * Set when the rule is built and false only through stopped(), so before() then leaves the
     * port free.
     */
    private final boolean startsServing;

    private KioskServer running;

    public ExampleServer() {
        this(true);
    }

    private ExampleServer(boolean startsServing) {
        this.startsServing = startsServing;
    }

    /** One that serves nothing until the test starts it. */
    public static ExampleServer stopped() {
        return new ExampleServer(false);
    }

    @Override
    protected void before() throws IOException {
        if (startsServing) {
            start();
        }
    }

    @Override
    protected void after() {
        stop();
    }

    /** Serves example/content. */
    public void start() throws IOException {
        start(new File("example/content"));
    }

    /** Serves this folder instead of what runs now. */
    public void start(File folder) throws IOException {
        stop();
        // The old server is stopped first so that port 8480 is free before the new one binds it.
        running = KioskServer.start(folder, 8480);
    }

    /** Stops the server, if one runs: the app cannot reach it. */
    public void stop() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }

    /** The server that runs now, or null. */
    public KioskServer running() {
        return running;
    }
}
