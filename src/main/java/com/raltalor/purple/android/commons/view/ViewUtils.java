/*
 * Static helpers for views, each taking its target as the first parameter, with no shared state.
 * They cover setting text, typed view lookup, progress bar colouring, setting backgrounds on older
 * APIs and frame-layout gravity. Progress colouring comes in two forms: tintProgressDrawables
 * swaps in tinted, mutated drawables through ColorUtils, while setProgressColor uses tint lists on
 * API 21+ and colour filters below that.
 */
package com.raltalor.purple.android.commons.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.raltalor.purple.android.color.ColorUtils;

public final class ViewUtils {
    
    private ViewUtils() {
        super();
    }
    
    public static void setTextOrEmpty(TextView $this$setTextOrEmpty, String text) {
        // Both null and empty clear the view, so old text never stays visible when nothing is
        // given.
        if (!TextUtils.isEmpty(text)) {
            $this$setTextOrEmpty.setText(text);
        } else {
            $this$setTextOrEmpty.setText("");
        }
    }
    
    public static void setTextIfNotNull(TextView $this$setTextIfNotNull, CharSequence text) {
        // A null target is ignored, so callers can pass an optional view.
        if ($this$setTextIfNotNull != null) {
            $this$setTextIfNotNull.setText(text);
        }
    }
    
    public static <T extends View> T findView(Activity $this$findView, int id) {
        // T is inferred at the call site with no check, so a wrong type shows up as a
        // ClassCastException where the result is assigned.
        return $this$findView.findViewById(id);
    }
    
    public static <T extends View> T findView(View $this$findView, int id) {
        return $this$findView.findViewById(id);
    }
    
    public static <T extends View> T findView(Dialog $this$findView, int id) {
        return $this$findView.findViewById(id);
    }
    
    public static void tintProgressDrawables(ProgressBar $this$tintProgressDrawables, @ColorRes int colorRes) {
        Context context = $this$tintProgressDrawables.getContext();
        Drawable progressDrawable = $this$tintProgressDrawables.getProgressDrawable();
        if (progressDrawable != null) {
            // mutate() keeps the tint from spreading to other views that share the drawable's
            // constant state. Each drawable is handled only if present.
            $this$tintProgressDrawables.setProgressDrawable(ColorUtils.tintDrawableWithMode(context, progressDrawable.mutate(), colorRes,
                    PorterDuff.Mode.SRC_IN));
        }
        Drawable indeterminateDrawable = $this$tintProgressDrawables.getIndeterminateDrawable();
        if (indeterminateDrawable != null) {
            $this$tintProgressDrawables.setIndeterminateDrawable(ColorUtils.tintDrawableWithMode(context,
                    indeterminateDrawable.mutate(), colorRes, PorterDuff.Mode.SRC_IN));
        }
    }
    
    public static void setProgressColor(ProgressBar $this$setProgressColor, @ColorRes int colorRes) {
        int color = ContextCompat.getColor($this$setProgressColor.getContext(), colorRes);
        // From API 21 one tint list colours the progress, secondary progress and indeterminate
        // parts.
        if (Build.VERSION.SDK_INT >= 21) {
            ColorStateList list = ColorStateList.valueOf(color);
            $this$setProgressColor.setProgressTintList(list);
            $this$setProgressColor.setSecondaryProgressTintList(list);
            $this$setProgressColor.setIndeterminateTintList(list);
        } else {
            // Tint lists are not available before API 21, so an SRC_IN colour filter is set on
            // each drawable that exists.
            Drawable indeterminateDrawable = $this$setProgressColor.getIndeterminateDrawable();
            if (indeterminateDrawable != null) {
                indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            Drawable progressDrawable = $this$setProgressColor.getProgressDrawable();
            if (progressDrawable != null) {
                progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
    
    @TargetApi(value = 16)
    public static void setBackgroundCompat(View $this$setBackgroundCompat, Drawable drawable) {
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            $this$setBackgroundCompat.setBackground(drawable);
        } else {
            $this$setBackgroundCompat.setBackgroundDrawable(drawable);
        }
    }
    
    public static void setGravity(ViewGroup.LayoutParams $this$setGravity, int gravity) {
        // Only FrameLayout params are changed. Any other params type is left as it was, with no
        // error.
        if ($this$setGravity instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) $this$setGravity).gravity = gravity;
        }
    }
}
