// Stand-in for the device's audio output hardware: a Robolectric shadow of android.media.AudioSystem that reports an output sample rate and buffer size.
package com.superpowered.shadows;

import android.media.AudioSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioSystem;

/**
 * A device reports the primary output's sample rate and frames per buffer through
 * AudioManager.getProperty (PROPERTY_OUTPUT_SAMPLE_RATE, PROPERTY_OUTPUT_FRAMES_PER_BUFFER); the
 * app hands them to the Superpowered player (AudioSettingsProvider). Robolectric's AudioSystem has
 * no output, so these native calls answer 0 and the properties null. This shadow keeps all of
 * Robolectric's ShadowAudioSystem and answers a common phone's values: 48 kHz, 192 frames.
 * Registered through robolectric.properties.
 */
@Implements(value = AudioSystem.class, isInAndroidSdk = false)
public class ShadowDeviceAudioSystem extends ShadowAudioSystem {

    public static final int SAMPLE_RATE = 48000;
    public static final int FRAMES_PER_BUFFER = 192;

    @Implementation
    protected static int getPrimaryOutputSamplingRate() {
        return SAMPLE_RATE;
    }

    @Implementation
    protected static int getPrimaryOutputFrameCount() {
        return FRAMES_PER_BUFFER;
    }
}
