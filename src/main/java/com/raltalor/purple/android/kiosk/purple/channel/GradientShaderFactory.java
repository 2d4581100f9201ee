/*
 * Gives a ShapeDrawable a vertical LinearGradient, rebuilt on every size change. The middle colour
 * stop is placed from the offset.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/**
 * A vertical gradient behind an article's texts: transparent above the offset (a fraction of the
 * height, measured from the bottom), then from the start colour at the offset to the end colour at
 * the bottom.
 */
public class GradientShaderFactory extends ShapeDrawable.ShaderFactory {

    private final int colorStart;
    private final int colorEnd;
    private final float offset;

    public GradientShaderFactory(int colorStart, int colorEnd, float offset) {
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        this.offset = offset;
    }

    @Override
    public Shader resize(int width, int height) {
        // Turns the offset, measured from the bottom, into a stop measured from the top and clamps
        // it to 0..1: offset 0.3 gives 0.7, offset 1.4 gives 0, offset -0.2 gives 1.
        float start = Math.max(0f, Math.min(1f, 1f - offset));
        // Spans from y 0 to the full height; CLAMP repeats the edge colours outside that range.
        return new LinearGradient(0, 0, 0, height,
                new int[]{0x00000000, colorEnd, colorStart},
                new float[]{0f, start, 1f},
                Shader.TileMode.CLAMP);
    }
}
