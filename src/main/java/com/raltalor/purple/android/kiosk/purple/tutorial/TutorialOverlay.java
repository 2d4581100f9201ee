/*
 * Shows a tutorial over an activity: a full-window layer with a header and a footer, plus a
 * ShowcaseView that highlights one target view per step. show fills the header, shows either the
 * intro text or the first step, then slides the footer in and only afterwards wires its button to
 * advance. Each advance pulls the next step from the shared TutorialConfig cursor; when none is
 * left, the overlay tears itself down, resets the screen orientation and notifies the listener.
 * dismiss performs the same teardown without notifying.
 */
package com.raltalor.purple.android.kiosk.purple.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TutorialOverlay {

    private static final Logger LOG = LoggerFactory.getLogger(TutorialOverlay.class);

    private final Activity activity;
    private final TutorialConfig config;
    private final OnDismissListener listener;

    private final ViewGroup headerView;
    private final FrameLayout overlayLayer;
    private final ViewGroup footerView;
    private ShowcaseView showcaseView;

    /**
     * Building the layers already attaches them to the window root, with the header and footer
     * still invisible.
     */
    public TutorialOverlay(Activity context, TutorialConfig config, OnDismissListener listener) {
        this.activity = context;
        this.config = config;
        this.listener = listener;

        overlayLayer = TutorialViews.createOverlayLayer(context);
        headerView = TutorialViews.addHeader(overlayLayer);
        footerView = TutorialViews.addFooter(overlayLayer);
    }

    public ShowcaseView show() {
        TutorialViews.setBarsColor(activity, ContextCompat.getColor(activity, ColorResources.black));

        // A drag on the layer bounces the footer button; returning false leaves the event
        // unconsumed by this listener.
        overlayLayer.setOnTouchListener((view, motionEvent) -> {
            if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_MOVE) {
                TutorialViews.animateButtonBounce(footerView);
            }
            return false;
        });

        if (config.hasHeader) {
            TutorialViews.setTitleAndSubtitle(headerView, config.headerTitle, config.headerSubtitle);
            headerView.animate().alpha(1).start();
        } else {
            headerView.animate().alpha(0).start();
        }
        // With an intro, no step is taken yet, so the first button press shows step 0.
        if (config.hasIntro) {
            final ShowcaseView.Builder builder = new ShowcaseView.Builder(activity);
            builder.withMaterialShowcase();
            builder.setStyle(Styles.Purple_Kiosk_HelpOverlays);
            builder.setContentTitle(config.introTitle);
            builder.setContentText(config.introDescription);
            showcaseView = builder.build();
            TutorialViews.setTitleFormatted(footerView, config.introLabelFormat);
            TutorialViews.setButtonText(footerView, config.introButtonTitle);

        } else {
            final ShowcaseView.Builder builder = new ShowcaseView.Builder(activity);
            builder.withMaterialShowcase();
            builder.setStyle(Styles.Purple_Kiosk_HelpOverlays);
            showcaseView = builder.build();
            // Without an intro, step 0 is consumed right away, so the first press moves to the
            // second step.
            showStep(config.nextStep());
        }

        showcaseView.hideButton();
        headerView.setVisibility(View.VISIBLE);

        TutorialViews.slideIn(headerView, footerView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The button gets its listener only after the slide-in ends, so presses during the
                // animation do nothing.
                TutorialViews.setButtonListener(footerView, view -> showStep(config.nextStep()));
            }
        });

        return showcaseView;
    }

    /**
     * A null step means the cursor is exhausted, so the overlay tears down and notifies the
     * listener. Otherwise the target is highlighted, animated for every step except index 0, and
     * the footer format receives index+1 and the step count, e.g. 2 and 5 for index 1 of five
     * steps.
     */
    private void showStep(TutorialConfig.TutorialStep tutorialStep) {
        if (tutorialStep == null) {
            showcaseView.hide();
            TutorialViews.removeShowcase(showcaseView);
            TutorialViews.removeOverlayLayer(activity, overlayLayer);
            ActivityResolver.setOrientation(activity, android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (listener != null) {
                listener.onDismiss();
            }
        } else {
            final View targetView = findTargetView(activity, tutorialStep.targetId);
            if (targetView != null) {
                showcaseView.setContentTitle(tutorialStep.contentTitle);
                showcaseView.setContentText(tutorialStep.contentText);
                showcaseView.setShowcase(new ViewTarget(targetView), tutorialStep.index != 0);

                TutorialViews.setTitleFormatted(footerView, tutorialStep.footerText, tutorialStep.index + 1, config.stepCount());
                TutorialViews.setButtonText(footerView, tutorialStep.buttonText);

            } else {
                // A missing target skips to the next step recursively; if every remaining target
                // is missing, the recursion ends in the null-step teardown.
                LOG.warn("Could not find view with id: {}", tutorialStep.targetId);
                showStep(config.nextStep());
            }
        }
    }

    /**
     * Resolves the name as an id resource in the package that owns ViewIds.left_side_panel_button;
     * getIdentifier returns 0 for an unknown name.
     */
    private View findTargetView(Activity context, String tutorialTargetId) {
        final Resources resources = context.getResources();
        final int targetViewId = resources.getIdentifier(tutorialTargetId, "id", resources.getResourcePackageName(ViewIds.left_side_panel_button));
        return context.findViewById(targetViewId);
    }

    /**
     * Same teardown as at the end of showStep but without the listener; show must have run first,
     * because it sets showcaseView.
     */
    public void dismiss() {
        this.showcaseView.hide();
        TutorialViews.removeShowcase(showcaseView);
        TutorialViews.removeOverlayLayer(activity, overlayLayer);
        ActivityResolver.setOrientation(activity, android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public interface OnDismissListener {

        void onDismiss();
    }
}
