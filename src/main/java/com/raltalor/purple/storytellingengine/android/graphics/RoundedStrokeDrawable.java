/*
 * Draws a rounded-rectangle outline over the whole canvas. Colour, corner radius and stroke width
 * are kept in a StrokeState and multiplied by a scale factor at draw time. Each setter stores its
 * value in that state and requests a redraw only when the value changes. The state doubles as the
 * ConstantState, and mutate gives this drawable its own copy before its values diverge from the
 * source.
 */
package com.raltalor.purple.storytellingengine.android.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.util.ColorParser;
import com.raltalor.purple.storytellingengine.android.widget.style.WidgetStyle;

public class RoundedStrokeDrawable extends Drawable {
    private final Paint paint;
    private StrokeState state;
    private boolean mutated;

    public RoundedStrokeDrawable(int color, int cornerRadius, int strokeWidth, float scale) {
        this.state = new StrokeState();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        setColor(color);
        setCornerRadius(cornerRadius);
        setStrokeWidth(strokeWidth);
        setScale(scale);
    }

    /**
     * Returns null when the style's min width is zero or less, meaning no outline. Otherwise min
     * width becomes the stroke width and the style's width becomes the corner radius. Its subtitle
     * is parsed as the colour, which defaults to 0 (fully transparent) when empty.
     */
    public static RoundedStrokeDrawable create(StorytellingEngine engine, WidgetStyle widgetStyle) {
        if (widgetStyle.getMinWidth() > 0) {
            int color = 0;
            String colorString = widgetStyle.getSubtitle();
            if (!TextUtils.isEmpty(colorString)) {
                color = ColorParser.parse(colorString);
            }
            int cornerRadius = widgetStyle.getWidth();
            int strokeWidth = widgetStyle.getMinWidth();
            return new RoundedStrokeDrawable(color, cornerRadius, strokeWidth, 1.0f);
        }
        return null;
    }

    public void setStrokeWidth(int strokeWidth) {
        if (state.strokeWidth != strokeWidth) {
            state.strokeWidth = strokeWidth;
            invalidateSelf();
        }
    }

    public void setColor(int color) {
        if (state.color != color) {
            state.color = color;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Stroke width and radius are stored unscaled; for example, width 4 at scale 1.5 draws a
        // 6-pixel stroke.
        float width = state.strokeWidth * state.scale;
        if (width > 0) {
            float right = canvas.getWidth();
            float bottom = canvas.getHeight();
            float radius = state.cornerRadius * state.scale;

            paint.setColor(state.color);
            paint.setStrokeWidth(width);

            // A stroke is centred on its path, so the rect is inset by half the stroke width to
            // keep the outline inside the canvas; for example, width 6 on a 100x50 canvas gives
            // 3,3 to 97,47.
            float adjustment = width / 2;
            RectF bounds = new RectF(0 + adjustment, 0 + adjustment, right - adjustment, bottom - adjustment);

            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    public Drawable mutate() {
        // Copies the state once, so later setter calls no longer change the StrokeState returned
        // earlier by getConstantState.
        if (!mutated && super.mutate() == this) {
            state = new StrokeState(state);
            mutated = true;
        }
        return this;
    }

    /**
     * Alpha and colour filter live only on the paint and not in the state, so drawables from
     * newDrawable do not carry them.
     */
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public int getColor() {
        return state.color;
    }

    public void setCornerRadius(int cornerRadius) {
        if (state.cornerRadius != cornerRadius) {
            state.cornerRadius = cornerRadius;
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setScale(float scale) {
        // Changes of 0.01 or less are ignored, so going from 1.0 to 1.005 neither updates nor
        // redraws.
        if (Math.abs(state.scale - scale) > 0.01f) {
            state.scale = scale;
            invalidateSelf();
        }
    }

    static final class StrokeState extends ConstantState {
        private int color;
        private int cornerRadius;
        private int changingConfigs;
        private int strokeWidth;
        private float scale = 1.0f;

        StrokeState() {
            // Do nothing.
        }

        StrokeState(StrokeState other) {
            this.color = other.color;
            this.cornerRadius = other.cornerRadius;
            this.strokeWidth = other.strokeWidth;
            this.changingConfigs = other.changingConfigs;
            this.scale = other.scale;
        }

        @Override
        public int getChangingConfigurations() {
            return this.changingConfigs;
        }

        @Override
        public Drawable newDrawable() {
            return new RoundedStrokeDrawable(this.color, this.cornerRadius, this.strokeWidth, this.scale);
        }
    }
}
