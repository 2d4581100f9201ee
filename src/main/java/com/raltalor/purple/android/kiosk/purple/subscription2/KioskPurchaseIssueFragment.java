/*
 * Shows one issue's details above its payment options and collapses the issue header as the user
 * scrolls. onActivityCreated reads the issue id and display flag from the arguments and adds a
 * KioskPaymentOptionsFragment child on first creation. It then loads the issue through issueStore
 * into issueInfoView, and a bus event reloads it while the fragment is started. onViewCreated must
 * follow bindHost, because it injects issueInfoView through the stored presenter. It also builds
 * an IssueInfoAnimator that maps the scroll position onto paused animators.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Subscribe;

import com.raltalor.purple.android.app.ActionBarConfig;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskComponentFragment;
import com.raltalor.purple.android.kiosk.purple.KioskIssueInfoView;
import com.raltalor.purple.android.kiosk.purple.KioskModuleDefaults;
import com.raltalor.purple.android.kiosk.purple.KioskPaymentOptionsFragment;
import com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk.IssuePurchaseEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.tutorial.TutorialViews;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KioskPurchaseIssueFragment extends KioskComponentFragment {

    private static final Logger logger = LoggerFactory.getLogger(KioskPurchaseIssueFragment.class);

    /**
     * Passes false for the flag, so the issue is shown in PURCHASE mode rather than
     * PURCHASE_SUBSCRIPTION.
     */
    public static KioskPurchaseIssueFragment newInstance(final Issue issue) {
        return KioskPurchaseIssueFragment.newInstance(issue.getIssueId(), false);
    }

    public static KioskPurchaseIssueFragment newInstance(final String contextIssueId, boolean forcePurchaseIfSubscribed) {
        final KioskPurchaseIssueFragment fragment = new KioskPurchaseIssueFragment();
        final Bundle args = new Bundle();
        args.putString("issue_id", contextIssueId);
        // The flag is stored under "hidePurchaseButton" and read back in onActivityCreated. When
        // true, showIssueInfo picks the PURCHASE_SUBSCRIPTION display mode.
        args.putBoolean("hidePurchaseButton", forcePurchaseIfSubscribed);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept as a field so that onStart registers, and onStop unregisters, the very same object on
     * the bus.
     */
    private final EventSubscriber eventSubscriber = new EventSubscriber(this);

    /**
     * Holds the issue-loading subscriptions from updateIssue. They are cleared in releaseViews, so
     * a late result cannot reach a released view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * These three package-private fields are assigned by the static methods of
     * PurchaseIssueFragmentInjector.
     */
    IssueRepository issueStore;
    KioskDataSource purchaseManager;
    KioskContext kioskManager;
    private String issueId;
    private IssueInfoAnimator issueInfoAnimator;
    private NestedScrollView scrollView;
    protected KioskIssueInfoView issueInfoView;
    private View previewPlaceholder;
    private FragmentComponent presenter;

    private boolean hidePurchaseButton = false;

    @Override
    public ActionBarConfig getConfig() {
        return new ActionBarConfig(true, false, false, null, true, false, true, false);
    }

    @Override
    protected void releaseViews() {
        // The subscriptions are cleared before issueInfoView is nulled, so a pending showIssueInfo
        // cannot call into a null view.
        disposables.clear();
        scrollView = null;
        if (issueInfoView != null) {
            issueInfoView.release();
            issueInfoView = null;
        }
        previewPlaceholder = null;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        // The arguments must come from newInstance. Without them getArguments returns null and
        // this line throws.
        issueId = arguments.getString("issue_id");
        hidePurchaseButton = arguments.getBoolean("hidePurchaseButton");

        // On a restore the child fragment is recreated by the FragmentManager. The
        // findFragmentById check also keeps a second payment-options fragment from being added to
        // the same container.
        if (savedInstanceState == null) {
            final FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment fragment = childFragmentManager.findFragmentById(ViewIds.container_payment_options);
            if (fragment == null) {
                fragment = KioskPaymentOptionsFragment.newInstance(issueId);
                final FragmentTransaction ft = childFragmentManager.beginTransaction();
                ft.add(ViewIds.container_payment_options, fragment);
                ft.commit();
            }
        }
        // Runs on every activity creation, including restores, because the issue itself is not
        // kept in saved state.
        updateIssue();
    }

    private void showIssueInfo(final Issue issue) {
        if (hidePurchaseButton) {
            issueInfoView.displayIssueInMode(issue, this, KioskIssueInfoView.DisplayMode.PURCHASE_SUBSCRIPTION);
        } else {
            issueInfoView.displayIssueInMode(issue, this, KioskIssueInfoView.DisplayMode.PURCHASE);
        }
    }

    @Override
    protected void bindHost(final FragmentComponent presenter) {
        this.presenter = presenter;
        presenter.inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_kiosk_purchase_issue, container, false);
    }

    @Override
    public void onDestroyView() {
        // The global layout listener sits on the activity's content view, which outlives this
        // fragment's views. Removing it here stops callbacks into views that have been destroyed.
        if (issueInfoAnimator != null) {
            issueInfoAnimator.unregisterLayoutListener();
            issueInfoAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        logger.debug("onStart");
        eventBus.register(eventSubscriber);

        // With no analytics listener, no purchase-view event is sent. This subscription is not
        // added to disposables, so clearing them does not cancel it.
        final KioskAnalytics analytics = kioskManager.getKioskEventListener();
        if (analytics != null) {
            issueStore.getIssueItem(issueId).subscribe(issue -> {
                analytics.onActionEvent(new IssuePurchaseEvent(issue));
            }, error -> {
                logger.warn("Could not track purchase view: {}", issueId);
            });
        }
    }

    @Override
    public void onStop() {
        eventBus.unregister(eventSubscriber);
        super.onStop();
    }

    @Override
    protected void saveState(Bundle args) {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = ViewUtils.findView(view, ViewIds.scroller_purchase_options);
        issueInfoView = ViewUtils.findView(view, ViewIds.kiosk_issue_info);
        // Throws if bindHost has not yet stored a presenter.
        presenter.inject(issueInfoView);
        previewPlaceholder = ViewUtils.findView(view, ViewIds.preview_issue_info_placeholder);

        // Created only after all three views are found, since the animator keeps them and
        // registers itself as the scroll listener straight away.
        issueInfoAnimator = new IssueInfoAnimator(getActivity(), this.issueInfoView, this.previewPlaceholder, scrollView);
    }

    private void updateIssue() {
        // On error the failure is only logged and the view keeps whatever it showed before.
        disposables.add(issueStore.getIssueItem(issueId).subscribe(this::showIssueInfo,
                error -> logger.warn("Could not update issue: {}", issueId, error)));
    }

    private static final class EventSubscriber {

        private final KioskPurchaseIssueFragment fragment;

        EventSubscriber(final KioskPurchaseIssueFragment fragment) {
            this.fragment = fragment;
        }

        @Subscribe
        public void onPrintAboStatusChanged(KioskModuleDefaults event) {
            fragment.onAboStatusChanged(event);
        }

    }

    /**
     * Reloads the issue, so its info view is redrawn after the status change.
     */
    protected void onAboStatusChanged(KioskModuleDefaults event) {
        logger.debug("onPrintAboStatusChanged");
        updateIssue();
    }

    /**
     * Collapses the issue header as the content scrolls. animateIssueInfo builds 1000 ms linear
     * animators that are never started. Each scroll or layout pass seeks them all to a play time
     * proportional to the scroll position, so the header state follows the scroll offset rather
     * than time.
     */
    private static class IssueInfoAnimator implements NestedScrollView.OnScrollChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

        public static final LinearInterpolator INTERPOLATOR = new LinearInterpolator();
        private final NestedScrollView scrollView;
        private final KioskIssueInfoView issueInfoView;
        private final View placeholder;
        /**
         * Filled by animateIssueInfo and read by seekAnimators. Every animator in it is sought to
         * the same position.
         */
        private final List<ValueAnimator> animators;
        private final Rect visibleFrame;
        private final View contentView;
        private final FragmentActivity activity;

        IssueInfoAnimator(FragmentActivity activity, final KioskIssueInfoView issueInfoView, final View placeholder, final NestedScrollView scrollView) {
            this.activity = activity;

            issueInfoView.getContext();
            this.issueInfoView = issueInfoView;
            this.placeholder = placeholder;

            this.scrollView = scrollView;
            this.scrollView.setOnScrollChangeListener(this);

            animators = new ArrayList<>();
            this.visibleFrame = new Rect();

            contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Keyboard detection needs whole-window layout changes, so the listener goes on the
            // activity content view. It stays there until unregisterLayoutListener is called.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }


        /**
         * Reads positions and sizes from the last layout, so the numbers are only valid once the
         * views are measured. Each call adds ten animators to the shared list.
         */
        private void animateIssueInfo() {
            final View title = issueInfoView.findViewById(ViewIds.txt_issue_title);
            final View description = issueInfoView.findViewById(ViewIds.txt_issue_description);
            final View thumb = issueInfoView.findViewById(ViewIds.container_issue_thumb);
            final View control = issueInfoView.findViewById(ViewIds.btn_issue_control);
            final View ratio = issueInfoView.findViewById(ViewIds.container_ratio);
            // Half the measured height: for a 400 px header the whole view slides up 200 px at
            // full collapse.
            final float offset = issueInfoView.getMeasuredHeight() / 2f;
            final float pixels = -offset;
            final ValueAnimator issueInfoTranslateY = ObjectAnimator.ofFloat(issueInfoView, View.TRANSLATION_Y, 0, pixels);
            addAnimator(issueInfoTranslateY);

            final int issueInfoPaddingTop = issueInfoView.getPaddingTop();
            // Puts the title's centre offset/2 below the shifted view's visible top, less the top
            // padding. With top 250, height 40, padding 16 and offset 200, the move is -250 + 200
            // + (100 - 20) - 16 = 14 px.
            final float titleTranslateY = -title.getTop() + offset + ((offset / 2f) - (title.getMeasuredHeight() / 2f)) - issueInfoPaddingTop;
            // Moves the title left to the ratio container's left padding.
            final float titleTranslateX = -title.getLeft() + ratio.getPaddingLeft();
            final ValueAnimator titleTranslateYAnimator = ObjectAnimator.ofFloat(title, View.TRANSLATION_Y, 0, titleTranslateY);
            addAnimator(titleTranslateYAnimator);
            final ValueAnimator titleTranslateXAnimator = ObjectAnimator.ofFloat(title, View.TRANSLATION_X, 0, titleTranslateX);
            addAnimator(titleTranslateXAnimator);

            final ValueAnimator descriptionAlphaAnimator = ObjectAnimator.ofFloat(description, View.ALPHA, 1, 0);
            addAnimator(descriptionAlphaAnimator);
            // Sliding down by the same offset the parent moves up keeps the description still on
            // screen while it fades out.
            final ValueAnimator descriptionTranslateY = ObjectAnimator.ofFloat(description, View.TRANSLATION_Y, 0, offset);
            addAnimator(descriptionTranslateY);
            final ValueAnimator descriptionTranslateX = ObjectAnimator.ofFloat(description, View.TRANSLATION_X, 0, -description.getLeft() + ratio.getPaddingLeft());
            addAnimator(descriptionTranslateX);

            // Same formula as the title, so the control ends up vertically centred on the same
            // line as the title.
            final float controlTranslateY = -control.getTop() + offset + ((offset / 2f) - (control.getMeasuredHeight() / 2f)) - issueInfoPaddingTop;
            final ValueAnimator controlTranslateYAnimator = ObjectAnimator.ofFloat(control, View.TRANSLATION_Y, 0, controlTranslateY);
            addAnimator(controlTranslateYAnimator);

            final ValueAnimator thumbAlphaAnimator = ObjectAnimator.ofFloat(thumb, View.ALPHA, 1, 0);
            addAnimator(thumbAlphaAnimator);
            final ValueAnimator thumbScaleXAnimator = ObjectAnimator.ofFloat(thumb, View.SCALE_X, 1, 0.5f);
            addAnimator(thumbScaleXAnimator);
            final ValueAnimator thumbScaleYAnimator = ObjectAnimator.ofFloat(thumb, View.SCALE_Y, 1, 0.5f);
            addAnimator(thumbScaleYAnimator);
            // With the pivot at the bottom-left corner, the thumbnail shrinks toward that corner
            // as it scales to half size.
            thumb.setPivotX(0);
            thumb.setPivotY(thumb.getMeasuredHeight());
        }

        private void updateForScroll() {
            seekToScroll(scrollView.getScrollX(), scrollView.getScrollY());
        }

        public void unregisterLayoutListener() {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }


        /**
         * When the root height minus the visible frame's bottom, less the navigation bar inset, is
         * above zero, the keyboard is taken to be open. For example, 1920 - 1100 - 0 = 820. The
         * header and placeholder are hidden only if the header fills the scroll view exactly. The
         * animators are then rebuilt from the new layout, and the current scroll is applied again.
         */
        @Override
        public void onGlobalLayout() {
            contentView.getWindowVisibleDisplayFrame(visibleFrame);
            final int screenHeight = contentView.getRootView().getHeight();

            Point navigationBarInset = TutorialViews.getNavigationBarInset(activity);

            boolean keyboardIsOpen = screenHeight - visibleFrame.bottom - navigationBarInset.y > 0;
            if (keyboardIsOpen) {
                final int scrollViewHeight = scrollView.getHeight();
                final int imageHeight = issueInfoView.getHeight();
                if (scrollViewHeight == imageHeight) {
                    issueInfoView.setVisibility(View.GONE);
                    placeholder.setVisibility(View.GONE);
                }
            } else {
                issueInfoView.setVisibility(View.VISIBLE);
                placeholder.setVisibility(View.VISIBLE);
            }
            animateIssueInfo();
            updateForScroll();
        }


        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            seekToScroll(scrollX, scrollY);
        }

        /**
         * With a 1000 ms duration and a linear interpolator, the play time in milliseconds equals
         * the progress in thousandths.
         */
        private void addAnimator(ValueAnimator animator) {
            animator.setDuration(1000);
            animator.setInterpolator(INTERPOLATOR);
            animators.add(animator);
        }

        /**
         * The scrollable range is the content height minus the viewport. If that range is no more
         * than half the header height, the animators are reset to 0, because the collapse could
         * not be reached. Otherwise the progress is scrollY over half the measured height, clamped
         * to 0–1. For a 400 px header the divisor is 200, so scrollY 50 gives 0.25, which is 250
         * ms. A scrollY of 300 clamps to 1000 ms.
         */
        private void seekToScroll(final int scrollX, final int scrollY) {
            final int verticalScrollRange1 = scrollView.computeVerticalScrollRange() - scrollView.getHeight();
            final int imageHeight = issueInfoView.getHeight();
            if (verticalScrollRange1 > imageHeight / 2) {
                final float percentage = Math.min(1f, Math.max(0f, (float) scrollY / (issueInfoView.getMeasuredHeight() / 2)));
                final long position = (long) (percentage * 1000);
                seekAnimators(position);
            } else {
                seekAnimators(0);
            }
        }

        /**
         * Setting the play time on animators that are not running applies their property values
         * right away, so the views jump straight to that state.
         */
        private void seekAnimators(long position) {
            for (ValueAnimator animator : animators) {
                animator.setCurrentPlayTime(position);
            }
        }
    }
}
