/*
 * Exposes a static byte-count formatter that hands the value straight to Utils.formatBytes.
 */
package com.raltalor.purple.android.app.purple.settings;

import com.raltalor.purple.android.di.fragmentutil.Utils;

public final class ByteFormatKt {
    public static final String formatBytes(long $this$formatBytes) {
        return Utils.formatBytes($this$formatBytes);
    }
}
