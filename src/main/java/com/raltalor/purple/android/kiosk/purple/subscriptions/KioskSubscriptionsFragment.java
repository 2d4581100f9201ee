/*
 * Builds a list of purchasable subscription rows and keeps each row's purchase button in step with
 * subscription state and connectivity. When the activity is created, it loads subscriptions either
 * for one issue (the id comes from the arguments) or for the whole catalog. It then drops hidden
 * entries and repeated product ids, sorts by sort index, stores the result in `subscriptions` and
 * inflates one row per entry on the main thread. Each row is tagged with its product id, so later
 * billing, subscription and connectivity callbacks can find its button and redraw it through
 * updatePurchaseButton. `containerView` is null whenever the views are released, and the callbacks
 * check it, isAdded or getView before touching views.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.DrawableIds;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PluralsRes;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.di.BaseFragment;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.kiosk.KioskBillingListener;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.BillingUnavailableDialogFragment;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.kiosk.purple.FragmentVisibilityListener;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskComponentFragment;
import com.raltalor.purple.android.kiosk.purple.CircularProgressDrawable;
import com.raltalor.purple.android.kiosk.purple.KioskModuleDefaults;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.model.entities.ProductItem;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;
import com.raltalor.purple.android.kiosk.purple.model.network.Receipt;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment to display the available subscriptions.
 */
public class KioskSubscriptionsFragment extends KioskComponentFragment implements SubscriptionService.IssueModelListener, ConnectivityListener {

    static final Logger logger = LoggerFactory.getLogger(KioskSubscriptionsFragment.class);

    /**
     * Bundle key under which newInstance stores the optional issue id; onCreate reads it back.
     */
    private static final String ARG_ISSUE_ID = "ISSUE_ID";

    ApiUriBuilder imageUrlBuilder;

    SubscriptionService subscriptionService;

    ConnectivityMonitor connectivityMonitor;

    IssueRepository issueRepository;

    /**
     * Parent of all subscription rows. It is set in onViewCreated and cleared in releaseViews, so
     * null means there are no rows to update.
     */
    @Nullable
    ViewGroup containerView;

    /**
     * Null or empty selects the catalog-wide branch in createSubscriptionStream.
     */
    private String issueId;

    /**
     * Registered with the subscription service in onCreate and removed in onDestroy, so it can
     * outlive the view; its callbacks check for a view before updating.
     */
    private final PurchaseListener billingListener = new PurchaseListener(this);

    /**
     * Holds the load pipeline's subscription; it is cleared in onDestroyView so a pending load
     * adds no rows once the view is gone.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Sorted snapshot with one entry per product id, set by the load pipeline before any row is
     * added. It stays null until then and is read by findSubscription, updateAllButtons and the
     * billing listener.
     */
    List<SubscriptionEntity> subscriptions;

    /**
     * Forwards billing events to the fragment; being a static nested class, it reaches the
     * fragment only through the explicit reference.
     */
    private static class PurchaseListener extends KioskBillingListener {

        private static final Logger logger = LoggerFactory.getLogger(PurchaseListener.class);

        private final KioskSubscriptionsFragment fragment;

        PurchaseListener(@NonNull KioskSubscriptionsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onProductUpdated(@NonNull String productId, @Nullable Receipt receipt) {
            // The subscription is resolved through the service, not the fragment's list, so this
            // works before the fragment's own load finishes.
            final SubscriptionEntity subscription = fragment.subscriptionService.getSubscription(productId);

            // only if view is still created we want to react
            if (fragment.containerView == null || subscription == null) {
                return;
            }

            fragment.updatePurchaseButton(subscription);
        }

        @Override
        public void onSubscriptionsLoaded() {
            // Before the load finishes there are no rows to refresh, but the event is posted
            // either way.
            if (fragment.subscriptions != null) {
                for (final SubscriptionEntity subscription : fragment.subscriptions) {
                    fragment.updateButtonState(subscription);
                }
            }
            fragment.eventBus.post(new KioskModuleDefaults());
        }

        @Override
        public void onPurchaseFailure(@NonNull String productId, @NonNull BillingServiceStrategy.BillingListener.FailureReason reason) {
            logger.warn("onPurchaseFailure[productId={}, reason={}]", productId, reason);

            // Only BILLING_UNAVAILABLE opens a dialog, and only for a product the service knows;
            // every other reason is just logged.
            if (BillingServiceStrategy.BillingListener.FailureReason.BILLING_UNAVAILABLE.equals(reason)) {
                final SubscriptionEntity subscription = fragment.subscriptionService.getSubscription(productId);

                if (subscription != null) {
                    logger.warn("Could not buy subscription {}", subscription);
                    DialogHelper.showDialog(fragment.getChildFragmentManager(), BillingUnavailableDialogFragment.TAG, BillingUnavailableDialogFragment::newInstance);
                }
            }
        }
    }

    /**
     * Icon colours come from the kiosk icon resources, and the period's fraction of a year is
     * passed in, so the drawable can differ with subscription length. It is used both as the
     * default icon and as Glide's placeholder.
     */
    private CircularProgressDrawable createIcon(SubscriptionEntity subscription) {
        Context context = getContext();
        @ColorInt int fillColor = ContextCompat.getColor(context, ColorResources.kiosk_subscription_icon_background_color);
        @ColorInt int fillingColor = ContextCompat.getColor(context, ColorResources.kiosk_subscription_icon_foreground_color);

        final float fractionOfYear = subscription.getPeriod().getFractionOfYear();

        return new CircularProgressDrawable(fillColor, fillingColor, fractionOfYear);
    }

    @Nullable
    private SubscriptionEntity findSubscription(@NonNull String productId) {
        if (subscriptions != null) {
            for (final SubscriptionEntity sub : subscriptions) {
                if (productId.equals(sub.getProductId())) {
                    return sub;
                }
            }
        }

        return null;
    }

    /**
     * Deferred so issueId is read when the stream is subscribed, not when it is built. With an
     * issue id, it emits the subscriptions of that issue's publication, keeping one only if the
     * publication's current issue is this issue or the subscription unlocks all content during its
     * period. Without an id, it emits the subscriptions of every catalog publication that have a
     * product id, keeping the first per product id.
     */
    private io.reactivex.Observable<SubscriptionEntity> createSubscriptionStream() {
        return io.reactivex.Observable.defer(() -> !TextUtils.isEmpty(issueId)
                ? issueRepository.getIssueItem(issueId)
                .flatMapObservable(issue -> io.reactivex.Observable.fromIterable(issue.getPublication().getSubscriptions()))

                // only subscriptions of this or that issue
                .filter(subscription -> issueId.equals(subscription.getPublication().getCurrentIssueId()) || subscription.isUnlocksAllContentDuringPeriod())

                : issueRepository.getKioskSingle()
                .flatMapObservable(catalog -> io.reactivex.Observable.fromIterable(catalog.getPublications())) // get all publications
                .flatMap(publication -> io.reactivex.Observable.fromIterable(publication.getSubscriptions())) // get all subscriptions per publication

                // only subscriptions
                .filter(ProductItem::hasProductId)
                .distinct(ProductItem::getProductId));
    }

    /**
     * The framework recreates fragments through this constructor, so any input has to travel in
     * the arguments set by newInstance.
     */
    public KioskSubscriptionsFragment() {
        // Required empty public constructor
    }

    /**
     * @param issueId nullable, if not provided, all subscriptions from publication catalog are loaded
     * @return the fragment instance
     */
    public static Fragment newInstance(@Nullable String issueId) {
        final Fragment fragment = new KioskSubscriptionsFragment();

        // A Bundle is set even when issueId is null, so getArguments() in onCreate is non-null and
        // getString simply returns null.
        Bundle args = new Bundle();
        if (issueId != null) {
            args.putString(ARG_ISSUE_ID, issueId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConnectionLost() {
        // Re-evaluating every button disables each one that is not already active, because
        // enabling requires isConnected().
        updateAllButtons();
    }

    @Override
    protected void bindHost(@NonNull FragmentComponent fragmentComponent) {
        // Fills the injected fields (URL builder, subscription service, connectivity monitor,
        // issue repository) that the rest of the class uses.
        fragmentComponent.inject(this);
    }

    @Override
    protected void saveState(@Nullable Bundle outState) {
        // nothing to save
    }

    @Override
    public void navigateUp() {
        // Delegates only when the parent is a BaseFragment; otherwise the call does nothing.
        final Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof BaseFragment) {
            ((BaseFragment) parentFragment).navigateUp();
        }
    }

    @CallSuper
    @Override
    protected void releaseViews() {
        // With this null, the billing listener and updateButtonState stop touching views.
        containerView = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onViewCreated having set the container. Clearing it first keeps a repeated
        // activity creation from duplicating rows.
        containerView.removeAllViews();
        io.reactivex.Observable<SubscriptionEntity> subscriptionStream = createSubscriptionStream()
                .filter(subscription -> !subscription.isHidden());

        // The second distinct is needed because the issue branch does not remove repeated ids.
        // Sorting is ascending by sort index, so indices 3, 1, 2 come out as 1, 2, 3. The list is
        // stored on the io thread before entries are re-emitted one by one. Rows are added on the
        // main thread, and errors are only logged.
        disposables.add(subscriptionStream
                .distinct(ProductItem::getProductId)
                .toSortedList((s1, s2) -> Integer.valueOf(s1.getSortIndex()).compareTo(s2.getSortIndex()))
                .toObservable()
                .doOnNext(subscriptions -> this.subscriptions = new ArrayList<>(subscriptions))
                .flatMap(io.reactivex.Observable::fromIterable)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::addSubscriptionView, e -> logger.warn("Could not add subscriptions: {}", e.getMessage(), e)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The listener is registered before any view exists and stays until onDestroy.
        subscriptionService.addBillingListener(billingListener);
        // getArguments() is expected to be non-null, which holds when the fragment is created
        // through newInstance.
        issueId = getArguments().getString(ARG_ISSUE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached here because the fragment framework attaches the returned
        // view itself.
        return inflater.inflate(LayoutResources.fragment_kiosk_subscriptions, container, false);
    }

    @Override
    public void onDestroy() {
        subscriptionService.removeBillingListener(billingListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the current load but keeps the container usable, so a later
        // onActivityCreated can add a new one.
        disposables.clear();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public ActionBarConfig getConfig() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home/up item is handled through DialogHelper and consumed; any other item goes to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            DialogHelper.navigateUp(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Connectivity callbacks arrive only between onResume and onPause.
        connectivityMonitor.removeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        connectivityMonitor.addListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle outState) {
        super.onViewCreated(rootView, outState);
        // Later code uses the container without null checks in onActivityCreated and
        // addSubscriptionView, so this id must exist in the layout.
        containerView = ViewUtils.findView(rootView, ViewIds.container_subscriptions);
    }

    @Override
    public void onSubscriptionRemoved(@NonNull ProductItem productItem) {
        // Items that are not subscriptions are ignored, as is any removal that arrives after the
        // view is destroyed.
        if (productItem instanceof SubscriptionEntity) {

            if (getView() == null) {
                // view is already gone
                return;
            }

            updatePurchaseButton(productItem);
        }
    }

    /**
     * Finds the row by its product-id tag and redraws its button. An active subscription gets a
     * disabled button with the "active" text and background. Otherwise the button is enabled only
     * when online, with a label chosen by period. Example: THREE_MONTHS with title T gives the
     * months plural with quantity 3 and format args 3 and T. A subscription missing from the
     * loaded list, a missing title or an unlisted period falls back to the plain purchase label.
     */
    void updatePurchaseButton(ProductItem productItem) {
        if (!isAdded()) {
            return;
        }

        String productId = productItem.getProductId();

        // The tag is set in addSubscriptionView; a product with no row is silently skipped.
        final View view = containerView.findViewWithTag(productId);
        if (view != null) {
            final Button button = view.findViewById(ViewIds.btn_subscription_purchase);

            final boolean active = subscriptionService.isPublicationSubscribed(productId);
            // Example: not subscribed but offline gives a disabled button that still shows the
            // purchase label.
            boolean enabled = !active && connectivityMonitor.isConnected();
            button.setEnabled(enabled);

            if (active) {
                button.setText(PurpleResourceIds.subscription_active);
                button.setBackgroundResource(DrawableIds.btn_kiosk_subscriptions_active);
            } else {
                String title = productItem.getTitle();

                String text;

                final SubscriptionEntity subscription = findSubscription(productId);
                if (subscription != null && productItem.hasTitle()) {
                    switch (subscription.getPeriod()) {
                        case SEVEN_DAYS:
                            text = getString(PurpleResourceIds.purchase_subscription_one_week, title);
                            break;
                        case ONE_MONTH:
                            // In getQuantityString the first number picks the plural form, and the
                            // following values fill the string's placeholders.
                            text = getResources().getQuantityString(PluralsRes.purchase_subscription_months, 1, 1, title);
                            break;
                        case TWO_MONTHS:
                            text = getResources().getQuantityString(PluralsRes.purchase_subscription_months, 2, 2, title);
                            break;
                        case THREE_MONTHS:
                            text = getResources().getQuantityString(PluralsRes.purchase_subscription_months, 3, 3, title);
                            break;
                        case SIX_MONTHS:
                            text = getResources().getQuantityString(PluralsRes.purchase_subscription_months, 6, 6, title);
                            break;
                        case ONE_YEAR:
                            text = getString(PurpleResourceIds.purchase_subscription_one_year, title);
                            break;
                        default:
                            text = getString(PurpleResourceIds.purchase);
                            break;
                    }
                } else {
                    text = getString(PurpleResourceIds.purchase);
                }

                button.setText(text);
                button.setBackgroundResource(DrawableIds.btn_kiosk);
            }
        }
    }

    @Override
    public void onSubscriptionAdded(@NonNull ProductItem productItem) {
        logger.debug("onPriceAvailable[purchasableItem={}]", productItem);

        if (productItem instanceof SubscriptionEntity) {
            // Routed through updateButtonState so that the missing-container check applies.
            updateButtonState(productItem);
        }
    }

    void updateButtonState(ProductItem productItem) {
        logger.debug("updateButtonState[purchasableItem={}]", productItem);

        // updatePurchaseButton itself checks only isAdded, so this check keeps it from running
        // without a container.
        if (containerView == null) {
            return;
        }

        updatePurchaseButton(productItem);
    }

    @Override
    public void onNetworkChanged(NetworkType networkType) {
        updateAllButtons();
    }

    private void updateAllButtons() {
        // Does nothing until the load has stored the list; null entries are skipped.
        if (subscriptions != null) {
            for (final SubscriptionEntity subscription : subscriptions) {
                if (subscription != null) {
                    updatePurchaseButton(subscription);
                }
            }
        }
    }

    /**
     * Called once per emitted subscription, on the main thread, in sort order.
     */
    View addSubscriptionView(SubscriptionEntity subscription) {
        // show the container as soon as a subscription is added
        containerView.setVisibility(View.VISIBLE);

        // The parent is notified on every row added, not just the first.
        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof FragmentVisibilityListener) {
            ((FragmentVisibilityListener) parentFragment).onFragmentVisibilityChanged(this, true);
        }

        final String title = subscription.getDisplayName();
        final String description = subscription.getDisplayDescription();
        logger.debug("addSubscriptionView for {} / {}", title, description);

        // inflate layout
        final LayoutInflater factory = LayoutInflater.from(getActivity());
        // Inflated without attaching, then added to the container once fully set up.
        final View view = factory.inflate(LayoutResources.inc_kiosk_subscription, containerView, false);

        // look up child views
        final ImageView icon = ViewUtils.findView(view, ViewIds.img_subscription_icon);
        final TextView txtTitle = ViewUtils.findView(view, ViewIds.txt_subscription_title);
        final TextView txtDescription = ViewUtils.findView(view, ViewIds.txt_subscription_description);
        final Button button = ViewUtils.findView(view, ViewIds.btn_subscription_purchase);

        // A click starts the purchase of this row's product id through the service, using the
        // current activity.
        button.setOnClickListener(v -> subscriptionService.subscribe(getActivity(), subscription.getProductId()));

        // set tag to subscription key to easily find views
        view.setTag(subscription.getProductId());

        if (icon != null) {
            final String imageUrl = subscription.getThumbnailUrl();
            final CircularProgressDrawable circularProgressDrawable = createIcon(subscription);

            // With no thumbnail URL, the circular drawable is used directly.
            if (TextUtils.isEmpty(imageUrl)) {
                // no url -> default icon
                icon.setImageDrawable(circularProgressDrawable);
            } else {
                // url -> try downloading
                String url = imageUrlBuilder.parseUriBuilder(imageUrl).build().toString();
                // The thumbnail path is turned into a full URL by the image URL builder first. The
                // circular drawable is shown while loading, for a null model and on load failure.
                Glide.with(this)
                        .asDrawable()
                        .apply(RequestOptions.placeholderOf(circularProgressDrawable).fallback(circularProgressDrawable).error(circularProgressDrawable))
                        .load(url)
                        .into(icon);
            }
        }

        txtTitle.setText(title);
        if (txtDescription != null) {
            txtDescription.setText(description);
        }
        // The button shows a loading label, enabled only when online, until a subscription
        // callback redraws it through updatePurchaseButton.
        button.setText(PurpleResourceIds.loading);
        boolean connected = connectivityMonitor.isConnected();
        button.setEnabled(connected);
        containerView.addView(view);

        // Registers this fragment for the subscription's added and removed callbacks, which then
        // redraw this row's button.
        subscriptionService.addSubscriptionListener(subscription, this);

        return view;
    }
}
