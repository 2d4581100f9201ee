package com.raltalor.purple.android.app.tracking.googleanalytics;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.config.ConfigurationManager;
import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.app.tracking.BaseTrackingService;
import com.raltalor.purple.android.app.tracking.EventConfig;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.app.tracking.base.TrackingMarker;
import com.raltalor.purple.android.app.tracking.details.TrackingDetails;
import com.raltalor.purple.android.app.tracking.defaults.DefaultTrackingMarker;

import de.psdev.licensesdialog.model.Notice;
import de.veltelio.carusmusic.resources.StringResources;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

@Metadata(d1 = "\0\u00a6\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u001e\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\b\u0004\n\u0002\u0010\u0007\n\u0002\u0010\b\n\u0002\u0010\t\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0016\u0018\0 D2\u00020\u0001:\u0001DB5\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u0012\u0006\u0010\f\u001a\u00020\r\u00a2\u0006\u0002\u0010\u000eJ\b\u0010\u0018\u001a\u00020\u0019H\u0016J\b\u0010\u001a\u001a\u00020\u0019H\u0016J\u000e\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u001d0\u001cH\u0016J\b\u0010\u001e\u001a\u00020\u0019H\u0016J\u0012\u0010\u001f\u001a\u00020 2\b\u0010!\u001a\u0004\u0018\u00010\u0010H\u0016J\u0012\u0010\"\u001a\u00020 2\b\u0010#\u001a\u0004\u0018\u00010$H\u0016J\b\u0010%\u001a\u00020 H\u0016J\u0010\u0010&\u001a\u00020 2\u0006\u0010'\u001a\u00020(H\u0016J\u001c\u0010)\u001a\u00020 2\u0012\u0010*\u001a\u000e\u0012\u0004\u0012\u00020\u0019\u0012\u0004\u0012\u00020\u00190+H\u0007J \u0010,\u001a\u00020 2\u0006\u0010-\u001a\u00020\u00192\u0006\u0010.\u001a\u00020\u00192\u0006\u0010/\u001a\u00020(H\u0016J \u0010,\u001a\u00020 2\u0006\u0010-\u001a\u00020\u00192\u0006\u0010.\u001a\u00020\u00192\u0006\u0010/\u001a\u000200H\u0016J \u0010,\u001a\u00020 2\u0006\u0010-\u001a\u00020\u00192\u0006\u0010.\u001a\u00020\u00192\u0006\u0010/\u001a\u000201H\u0016J \u0010,\u001a\u00020 2\u0006\u0010-\u001a\u00020\u00192\u0006\u0010.\u001a\u00020\u00192\u0006\u0010/\u001a\u000202H\u0016J \u0010,\u001a\u00020 2\u0006\u0010-\u001a\u00020\u00192\u0006\u0010.\u001a\u00020\u00192\u0006\u0010/\u001a\u00020\u0019H\u0016J\u0010\u00103\u001a\u00020 2\u0006\u00104\u001a\u00020\u0019H\u0007J\u0010\u00105\u001a\u00020 2\u0006\u00106\u001a\u00020\u0019H\u0007J\u0018\u00107\u001a\u00020 2\u0006\u00108\u001a\u0002092\u0006\u0010:\u001a\u00020;H\u0016J\u0018\u0010<\u001a\u00020 2\u0006\u0010=\u001a\u00020>2\u0006\u0010?\u001a\u00020;H\u0016J\u0018\u0010@\u001a\u00020 2\u0006\u0010A\u001a\u00020B2\u0006\u0010C\u001a\u00020;H\u0016R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0013\u001a\u00020\u00128UX\u0094\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0014\u0010\u0015R\u0010\u0010\u0016\u001a\u0004\u0018\u00010\u0017X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006E", d2 = {"Lcom/raltalor/purple/android/app/tracking/googleanalytics/GoogleAnalyticsTrackingService;", "Lcom/raltalor/purple/android/app/tracking/BaseTrackingService;", "application", "Landroid/app/Application;", "settingsManager", "Lcom/raltalor/purple/android/app/SettingsManager;", "configurationManager", "Lcom/raltalor/purple/android/app/config/ConfigurationManager;", "actionUrlManager", "Lcom/raltalor/purple/android/app/ActionUrlManager;", "trackingManager", "Lcom/raltalor/purple/android/app/tracking/TrackingManager;", "pushManager", "Lcom/raltalor/purple/android/app/push/PushManager;", "(Landroid/app/Application;Lcom/raltalor/purple/android/app/SettingsManager;Lcom/raltalor/purple/android/app/config/ConfigurationManager;Lcom/raltalor/purple/android/app/ActionUrlManager;Lcom/raltalor/purple/android/app/tracking/TrackingManager;Lcom/raltalor/purple/android/app/push/PushManager;)V", "deepLinkUri", "Landroid/net/Uri;", "googleAnalytics", "Lcom/raltalor/purple/android/app/tracking/googleanalytics/GoogleAnalyticsService;", "googleAnalyticsService", "getGoogleAnalyticsService", "()Lcom/raltalor/purple/android/app/tracking/googleanalytics/GoogleAnalyticsService;", "googleAnalyticsTracker", "Lcom/raltalor/purple/android/app/tracking/googleanalytics/GoogleAnalyticsTracker;", "getConfigKey", "", "getName", "getOpenSourceNotices", "", "Lde/psdev/licensesdialog/model/Notice;", "getVersionInfo", "handleDeepLink", "", "uri", "handleInstallReferrer", "intent", "Landroid/content/Intent;", "init", "onTrackingPreferenceChanged", "trackingEnabled", "", "sendEvent", "eventParams", "", "setAttribute", "key", "name", "value", "", "", "", "setCurrentScreenName", "screenName", "setTrackerCurrency", "currencyCode", "trackAction", "trackingEvent", "Lcom/raltalor/purple/android/app/tracking/action/TrackActionEvent;", "trackingConfig", "Lcom/raltalor/purple/android/app/tracking/EventConfig;", "trackPurchase", "purchaseEvent", "Lcom/raltalor/purple/android/app/tracking/purchase/TrackPurchaseEvent;", "purchaseConfig", "trackView", "viewEvent", "Lcom/raltalor/purple/android/app/tracking/view/TrackViewEvent;", "viewConfig", "Companion", "app-tracking-googleanalytics_release"}, mv = {1, 1, 16})
public class GoogleAnalyticsTrackingService extends BaseTrackingService {
    public static final Companion Companion = new Companion();
    private GoogleAnalyticsService googleAnalytics;
    private AnalyticsTracker googleAnalyticsTracker;
    private Uri deepLinkUri;

    public static final class Companion extends mu.KLogging {
        private Companion() {
        }
    }

    public GoogleAnalyticsTrackingService(Application application, PreferenceStore settingsManager, ConfigurationManager configurationManager, ActionUrlManager actionUrlManager, TrackingManager trackingManager, PushManager pushManager) {
        super(application, settingsManager, configurationManager, actionUrlManager, trackingManager, pushManager);
        Intrinsics.checkParameterIsNotNull(application, "application");
        Intrinsics.checkParameterIsNotNull(settingsManager, "settingsManager");
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        Intrinsics.checkParameterIsNotNull(actionUrlManager, "actionUrlManager");
        Intrinsics.checkParameterIsNotNull(trackingManager, "trackingManager");
        Intrinsics.checkParameterIsNotNull(pushManager, "pushManager");
    }

    @Override
    public Collection<Notice> getEvents() {
        return CollectionsKt.emptyList();
    }

    @Override
    public String getServiceKey() {
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        String serviceKey = String.format("%s (%s)", Arrays.copyOf(new Object[]{this.application.getString(StringResources.tracking_googleanalytics_version), this.application.getString(StringResources.tracking_googleanalytics_scm_version)}, 2));
        Intrinsics.checkExpressionValueIsNotNull((Object) serviceKey, "java.lang.String.format(format, *args)");
        return serviceKey;
    }

    @VisibleForTesting
    protected GoogleAnalyticsService getGoogleAnalyticsService() {
        Application application = this.application;
        Intrinsics.checkExpressionValueIsNotNull((Object) application, "mApplication");
        return new GoogleAnalyticsServiceImpl(application);
    }

    @Override
    public void init() {
        GoogleAnalyticsService googleAnalyticsService = getGoogleAnalyticsService();
        googleAnalyticsService.setAppOptOut(!isTrackingEnabled());
        googleAnalyticsService.setLocalDispatchPeriod(5);
        String trackingId = this.application.getString(StringResources.tracking_google_analytics_id);
        Intrinsics.checkExpressionValueIsNotNull((Object) trackingId, "trackingId");
        AnalyticsTracker tracker = googleAnalyticsService.newTracker(trackingId);
        tracker.setExceptionReportingEnabled(true);
        tracker.trackEvent("ga_autoActivityTracking", "false");
        tracker.setAnonymizeIp(false);
        tracker.setTrackingEnabled(false);
        this.googleAnalyticsTracker = tracker;
        this.googleAnalytics = googleAnalyticsService;
    }

    @Override
    public void updateTrackingState(boolean trackingEnabled) {
        GoogleAnalyticsService service = this.googleAnalytics;
        if (service != null) {
            service.setAppOptOut(!trackingEnabled);
        }
    }

    @VisibleForTesting
    public final void setCurrentScreenName(String screenName) {
        Intrinsics.checkParameterIsNotNull(screenName, "screenName");
        AnalyticsTracker tracker = this.googleAnalyticsTracker;
        if (tracker != null) {
            tracker.setScreenName(screenName);
        }
    }

    @Override
    public String getName() {
        return "Tracking (Google Analytics)";
    }

    @Override
    public String getServiceId() {
        return "google_analytics";
    }

    @Override
    public void trackEvent(TrackingMarker trackingEvent, EventConfig trackingConfig) {
        Intrinsics.checkParameterIsNotNull(trackingEvent, "trackingEvent");
        Intrinsics.checkParameterIsNotNull(trackingConfig, "trackingConfig");
        Companion.getLogger().debug("trackAction[trackingEvent={}, trackingConfig={}", (Object) trackingEvent, (Object) trackingConfig);
        String category = fillTemplate(trackingConfig.getTemplates().get("category"), trackingEvent.getParameters());
        String action = fillTemplate(trackingConfig.getTemplates().get("action"), trackingEvent.getParameters());
        String label = fillTemplate(trackingConfig.getTemplates().get("label"), trackingEvent.getParameters());
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);
        eventBuilder.setLabel(label);
        Uri uri = this.deepLinkUri;
        if (uri != null) {
            eventBuilder.setCampaignParamsFromUrl(uri.toString());
        }
        Map hit = eventBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(hit, "eventBuilder.build()");
        sendEvent(hit);
    }

    @VisibleForTesting
    public final void setTrackerCurrency(String currencyCode) {
        Intrinsics.checkParameterIsNotNull(currencyCode, "currencyCode");
        AnalyticsTracker tracker = this.googleAnalyticsTracker;
        if (tracker != null) {
            tracker.trackEvent("&cu", currencyCode);
        }
    }

    @Override
    public void trackEvent(DefaultTrackingMarker viewEvent, EventConfig viewConfig) {
        Intrinsics.checkParameterIsNotNull(viewEvent, "viewEvent");
        Intrinsics.checkParameterIsNotNull(viewConfig, "viewConfig");
        Companion.getLogger().debug("trackView[viewEvent={}, trackingConfig={}", (Object) viewEvent, (Object) viewConfig);
        String screenName = viewConfig.getTemplates().get("name");
        if (!TextUtils.isEmpty(screenName)) {
            String screenName2 = fillTemplate(screenName, viewEvent.getParameters());
            Intrinsics.checkExpressionValueIsNotNull((Object) screenName2, "screenName");
            setCurrentScreenName(screenName2);
            HitBuilders.HitBuilder<HitBuilders.ScreenViewBuilder> screenViewBuilder = new HitBuilders.ScreenViewBuilder();
            Uri uri = this.deepLinkUri;
            if (uri != null) {
                screenViewBuilder.setCampaignParamsFromUrl(uri.toString());
            }
            Map hit = screenViewBuilder.build();
            Intrinsics.checkExpressionValueIsNotNull(hit, "screenViewBuilder.build()");
            sendEvent(hit);
        }
    }

    @Override
    public void trackPurchase(TrackingDetails purchaseEvent, EventConfig purchaseConfig) {
        Intrinsics.checkParameterIsNotNull(purchaseEvent, "purchaseEvent");
        Intrinsics.checkParameterIsNotNull(purchaseConfig, "purchaseConfig");
        Companion.getLogger().debug("trackPurchase[purchaseEvent={}, purchaseConfig={}", (Object) purchaseEvent, (Object) purchaseConfig);
        Product product = new Product();
        product.setId(purchaseEvent.getAction());
        product.setName(purchaseEvent.getAction());
        Double price = purchaseEvent.getDuration();
        Intrinsics.checkExpressionValueIsNotNull(price, "purchaseEvent.price");
        product.setPrice(price.doubleValue());
        product.setQuantity(1);
        ProductAction productAction = new ProductAction("purchase");
        productAction.setTransactionId(purchaseEvent.getLabel());
        Double price2 = purchaseEvent.getDuration();
        Intrinsics.checkExpressionValueIsNotNull(price2, "purchaseEvent.price");
        productAction.setTransactionRevenue(price2.doubleValue());
        HitBuilders.HitBuilder<HitBuilders.ScreenViewBuilder> builder = new HitBuilders.ScreenViewBuilder();
        builder.addProduct(product).setProductAction(productAction);
        Uri uri = this.deepLinkUri;
        if (uri != null) {
            builder.setCampaignParamsFromUrl(uri.toString());
        }
        String currencyCode = purchaseEvent.getCategory();
        Intrinsics.checkExpressionValueIsNotNull(currencyCode, "currencyCode");
        setTrackerCurrency(currencyCode);
        Map hit = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(hit, "builder.build()");
        sendEvent(hit);
    }

    @Override
    public void handleUri(Uri uri) {
        super.handleUri(uri);
        this.deepLinkUri = uri;
    }

    @Override
    public void handleIntent(Intent intent) {
        new CampaignTrackingReceiver().onReceive(this.application, intent);
    }

    @VisibleForTesting
    public final void sendEvent(Map<String, String> eventParams) {
        Intrinsics.checkParameterIsNotNull(eventParams, "eventParams");
        AnalyticsTracker tracker = this.googleAnalyticsTracker;
        if (tracker != null) {
            tracker.trackCustomDimensions(eventParams);
        }
    }

    @Override
    public void logEvent(String key, String name, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Attributes are not forwarded by this service.
    }

    @Override
    public void setEventEnabled(String key, String name, boolean value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(name, "name");
        // Attributes are not forwarded by this service.
    }
}
