// Stand-in for Fabric (io.fabric.sdk.android, not served): the Kit type Fabric is started with.
package io.fabric.sdk.android;

/**
 * Empty here; the real Kit declares abstract getVersion and getIdentifier.
 */
public abstract class Kit {
}
