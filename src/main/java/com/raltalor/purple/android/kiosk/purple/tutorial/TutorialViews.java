/*
 * Static helpers that build, fill, animate and remove the tutorial overlay's views and measure the
 * system bars. The overlay layer is added to the window's decor root, and the header and footer
 * are inflated into it and, on Lollipop and later, padded by the status bar and navigation bar
 * heights. Header texts live in android.R.id.text1 and text2, the footer text in text1 and the
 * footer button in android.R.id.button1, so the layouts must use those ids.
 */
package com.raltalor.purple.android.kiosk.purple.tutorial;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.commons.view.ViewUtils;

import java.lang.reflect.Method;

public final class TutorialViews {

    private TutorialViews() {
    }

    public static FrameLayout createOverlayLayer(Activity activity) {
        final FrameLayout overlayLayer = new FrameLayout(activity);
        overlayLayer.setClickable(true);

        // Before Lollipop the layer itself takes the status bar padding; from Lollipop on,
        // addHeader pads the header instead, so the padding is applied once either way.
        int topPadding = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 0 : TutorialViews.getStatusBarHeight(activity);
        overlayLayer.setPadding(0, topPadding, 0, 0);

        // Added at full size to the decor view's root, so it covers the whole window until
        // removeOverlayLayer takes it off.
        final ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        viewGroup.addView(overlayLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return overlayLayer;
    }

    /**
     * Inflated against the parent for its layout params but not attached, so the params can be
     * adjusted before addView; the context must be an Activity. Example: a 56px header with a 24px
     * status bar becomes 80px tall with 24px of top padding.
     */
    public static ViewGroup addHeader(ViewGroup view) {
        View header = LayoutInflater.from(view.getContext()).inflate(LayoutResources.overlay_tutorial_header, view, false);
        if (header.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) header.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int padding = getStatusBarHeight((Activity) view.getContext());
                layoutParams.height += padding;
                header.setPadding(0, padding, 0, 0);
            }
        }
        header.setVisibility(View.INVISIBLE);
        view.addView(header);
        return (ViewGroup) header;
    }

    /**
     * Moves the button left by a fifth of its width and back over two seconds with a bounce; e.g.
     * a 200px button moves 40px.
     */
    public static void animateButtonBounce(ViewGroup footerView) {
        final Button button = (Button) ViewUtils.findView(footerView, android.R.id.button1);
        final int translation = button.getWidth() / 5;
        final ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(button, View.TRANSLATION_X, 0f, -translation, 0);
        buttonAnimator.setDuration(2000);
        buttonAnimator.setInterpolator(new BounceInterpolator());
        buttonAnimator.start();
    }

    /**
     * Full size including the system bars: getRealSize on API 17 and later, the raw getters
     * through reflection on 14 to 16; on failure or on older versions the point stays at 0,0.
     */
    public static Point getRealDisplaySize(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point size = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= 14) {
            // hidden raw size getters of older platform versions
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                size.x = (Integer) mGetRawW.invoke(display);
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                size.y = (Integer) mGetRawH.invoke(display);
            } catch (Exception ignored) {
            }
        }
        return size;
    }

    /**
     * A narrower visible width means a side bar, giving the width gap and the visible height;
     * otherwise a shorter visible height means a bottom bar, giving the visible width and the
     * height gap; with no gap the result is 0,0. Example: real 1080x1920 and visible 1080x1776
     * give 1080,144.
     */
    public static Point getNavigationBarInset(Context context) {
        Point insets = new Point();
        Point realSize = getRealDisplaySize(context);
        Point dispSize = getVisibleDisplaySize(context);

        if (dispSize.x < realSize.x) {
            insets.set(realSize.x - dispSize.x, dispSize.y);
        } else if (dispSize.y < realSize.y) {
            insets.set(dispSize.x, realSize.y - dispSize.y);
        }
        return insets;
    }

    public static int getStatusBarHeight(Context context) {
        final Resources resources = context.getResources();
        final int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform's status_bar_height dimension is not found.
        return statusBarHeightId > 0 ? resources.getDimensionPixelSize(statusBarHeightId) : 0;
    }

    public static void removeShowcase(ShowcaseView showcase) {
        // The showcase must still be attached, because its parent is used directly.
        final ViewGroup parent = (ViewGroup) showcase.getParent();
        parent.removeView(showcase);
    }

    public static void removeOverlayLayer(Activity activity, FrameLayout overlayLayer) {
        final ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        viewGroup.removeView(overlayLayer);
    }

    public static void setTitleAndSubtitle(ViewGroup headerView, String titleText, String subtitleText) {
        final TextView titleView = (TextView) ViewUtils.findView(headerView, android.R.id.text1);
        titleView.setText(titleText);
        final TextView subtitleView = (TextView) ViewUtils.findView(headerView, android.R.id.text2);
        subtitleView.setText(subtitleText);
    }

    /**
     * title is a format string that args fill, e.g. two %d fields with 2 and 5; a null title makes
     * String.format throw.
     */
    public static void setTitleFormatted(ViewGroup footer, String title, Object... args) {
        ((TextView) ViewUtils.findView(footer, android.R.id.text1)).setText(String.format(title, args));
    }

    public static ViewGroup addFooter(ViewGroup view) {
        View footer = LayoutInflater.from(view.getContext()).inflate(LayoutResources.overlay_tutorial_footer, view, false);
        if (footer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) footer.getLayoutParams();
            // Mirrors addHeader at the bottom, padded by getNavigationBarHeight instead.
            layoutParams.gravity = Gravity.BOTTOM;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int padding = getNavigationBarHeight(view.getContext());
                layoutParams.height += padding;
                footer.setPadding(0, 0, 0, padding);
            }
        }
        footer.setVisibility(View.INVISIBLE);
        view.addView(footer);
        return (ViewGroup) footer;
    }

    public static int getNavigationBarHeight(Context context) {
        Point navInset = getNavigationBarInset(context);
        // A side bar's inset has x smaller than y, which gives 0; a bottom bar gives its height.
        // Example: 1080,144 returns 144, 126,1080 returns 0, and 0,0 returns 0.
        return navInset.x < navInset.y ? 0 : navInset.y;
    }

    public static void setButtonText(ViewGroup footerView, String text, Object... args) {
        final Button button = (Button) ViewUtils.findView(footerView, android.R.id.button1);
        // The text is used as a format string, so a literal percent sign must be written %%.
        button.setText(String.format(text, args));
    }

    public static void setButtonListener(ViewGroup footerView, View.OnClickListener onClickListener) {
        final Button button = (Button) ViewUtils.findView(footerView, android.R.id.button1);
        button.setOnClickListener(onClickListener);
    }

    public static void slideIn(ViewGroup headerView, ViewGroup footerView, Animator.AnimatorListener onAnimationEndListener) {
        // Slides the footer up from its layout height to 0 over 500ms; the listener fires when the
        // slide ends.
        final int height = footerView.getLayoutParams().height;
        final ObjectAnimator footerAnimator = ObjectAnimator.ofFloat(footerView, View.TRANSLATION_Y, height, 0);
        footerAnimator.setDuration(500);
        footerView.setVisibility(View.VISIBLE);
        footerAnimator.addListener(onAnimationEndListener);
        footerAnimator.start();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setBarsColor(Activity activity, int color) {
        // Does nothing before Lollipop, where window bar colors are not available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = activity.getWindow();
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        }
    }

    public static Point getVisibleDisplaySize(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point size = new Point();
            // The app-visible size, which excludes the system decorations; getNavigationBarInset
            // compares it with getRealDisplaySize.
            display.getSize(size);
        return size;
    }
}
