/*
 * Reads app identity, URLs, feature flags and entitlement login settings from Android resources
 * once, in the constructor, and exposes them through getters. Values read from resources stay
 * fixed for the object's life. Only getAppConfig, isOAuthLogin and isLoggedIn ask the
 * AppConfigProvider on every call, so their answers can change at runtime. Enum settings are
 * stored as strings in resources and parsed when the object is built, so a resource value that
 * matches no constant makes construction fail.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Application;
import android.content.Context;

import androidx.annotation.BoolRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;

import com.raltalor.purple.android.app.config.AppConfig;
import com.raltalor.purple.android.app.config.AppConfigProvider;
import com.raltalor.purple.android.app.config.ReleaseMode;
import com.raltalor.purple.android.app.purple.FeatureFlags;
import com.raltalor.purple.android.app.purple.IntegerResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.kiosk.purple.entitlement.KioskEntitlementTextType;

import java.util.Locale;

public class KioskConfig {

  /**
   * Holds the Application, so the object lives no shorter than the process and ties to no
   * activity.
   */
  private final Context context;

  /**
   * The only live source here; every other value is a snapshot taken at construction.
   */
  private final AppConfigProvider configProvider;

  /**
   * Parsed by AppType.fromString from the raw string rather than by getEnumRes, so its matching
   * rules belong to AppType.
   */
  private final AppType appType;

  private final String appId;

  private final boolean issueContentExtractionEnabled;

  private final boolean myIssuesTabEnabled;

  private final boolean allIssuesTabEnabled;

  private final boolean publicationTabsEnabled;

  private final boolean externalStorageEnabled;

  /**
   * Comes from the kiosk_allow_renew_read_permission flag.
   */
  private final boolean renewReadPermissionEnabled;

  private final boolean subscriptionCustomUiEnabled;

  private final boolean subscriptionsEntitlementHidden;

  private final boolean teaserSubscriptionButtonEnabled;

  private final boolean printSubscriptionEnabled;

  private final boolean topTeaserEnabled;

  private final boolean couponsEnabled;

  private final String appVersion;

  private final String platform;

  private final String baseUrl;

  private final String appInitialScreenUrl;

  private final boolean channelsEnabled;

  private final boolean categoriesEnabled;

  private final boolean entitlementEnabled;

  /**
   * Comes from the kiosk_kiosk_enabled flag.
   */
  private final boolean kioskEnabled;

  private final boolean entitlementCustomUiEnabled;

  private final String entitlementCustomUiLoginUrl;

  /**
   * Comes from the kiosk_entitlement_app_start_login_enabled flag; the forced variant is a
   * separate flag.
   */
  private final boolean appStartLoginEnabled;

  private final boolean entitlementLoginLogoEnabled;

  private final boolean entitlementLoginDescriptionEnabled;

  private final KioskEntitlementTextType entitlementLoginTextType;

  /**
   * Boxed from the int that Resources.getInteger returns, so it is never null.
   */
  private final Integer entitlementLoginTextMaxLength;

  private final KioskEntitlementTextType entitlementLoginPasswordType;

  private final Integer entitlementLoginPasswordMaxLength;

  private final boolean entitlementLoginLinkRegisterEnabled;

  private final boolean entitlementLoginLinkRecoveryEnabled;

  private final boolean entitlementLoginLinkMoreEnabled;

  private final String entitlementLoginLinkRegister;

  private final String entitlementLoginLinkRecovery;

  private final String entitlementLoginLinkMore;

  private final boolean appStartForcedLoginEnabled;

  private final String subscriptionCustomUiUrl;

  private final boolean searchFuzzyEnabled;

  private final boolean searchSortPagesEnabled;

  private final boolean searchFindAllEnabled;

  private final boolean searchFilterByContext;

  private final boolean searchPageResultsEnabled;

  private final boolean alwaysOpenKioskPreview;

  /**
   * Parsed from the string resource PurpleResourceIds.mode.
   */
  private final ReleaseMode releaseMode;

  private final boolean debugBuild;

  private final boolean directPurchaseWithOtherOptionsEnabled;

  /**
   * Exposed through isPreviewOpenDirectly, not a getter matching this field name.
   */
  private final boolean openPreviewDirectly;

  public KioskConfig(Application application, AppConfigProvider configProvider) {
    // Must be set before any resource helper runs, because every helper reads resources through
    // this context.
    context = application;
    this.configProvider = configProvider;
    // Each lookup throws Resources.NotFoundException if its resource id is missing, which aborts
    // construction.
    debugBuild = getBooleanRes(FeatureFlags.debug_build);
    appId = getStringRes(PurpleResourceIds.app_id);

    platform = getStringRes(PurpleResourceIds.platform);
    // getEnumRes upper-cases the string before matching, so a resource value "abc" must match a
    // constant named ABC exactly.
    releaseMode = getEnumRes(ReleaseMode.class, PurpleResourceIds.mode);
    // Reads through the Application directly, skipping getStringRes, with the same result for a
    // string resource.
    appType = AppType.fromString(application.getString(PurpleResourceIds.app_type));
    appVersion = getStringRes(PurpleResourceIds.app_version);
    baseUrl = getStringRes(PurpleResourceIds.base_url);
    appInitialScreenUrl = getStringRes(PurpleResourceIds.app_initial_screen_url);
    myIssuesTabEnabled = getBooleanRes(FeatureFlags.kiosk_my_issues_tab_enabled);
    allIssuesTabEnabled = getBooleanRes(FeatureFlags.kiosk_all_issues_tab_enabled);
    publicationTabsEnabled = getBooleanRes(FeatureFlags.kiosk_publication_tabs_enabled);
    final boolean searchEnabled = getBooleanRes(FeatureFlags.kiosk_search_enabled);
    searchFuzzyEnabled = getBooleanRes(FeatureFlags.kiosk_search_fuzzy_enabled);
    searchSortPagesEnabled = getBooleanRes(FeatureFlags.kiosk_search_sort_pages_enabled);
    searchFindAllEnabled = getBooleanRes(FeatureFlags.kiosk_search_find_all_enabled);
    searchPageResultsEnabled = getBooleanRes(FeatureFlags.kiosk_search_page_results_enabled);
    searchFilterByContext = getBooleanRes(FeatureFlags.kiosk_search_filter_by_context);
    issueContentExtractionEnabled = getBooleanRes(FeatureFlags.kiosk_issue_content_extraction_enabled);
    KioskPreviewType kioskPreviewType = getEnumRes(KioskPreviewType.class,
        PurpleResourceIds.kiosk_preview_type);
    printSubscriptionEnabled =
        getBooleanRes(FeatureFlags.print_subscription_enabled);
    couponsEnabled = getBooleanRes(FeatureFlags.kiosk_coupons_enabled);
    teaserSubscriptionButtonEnabled = getBooleanRes(FeatureFlags.kiosk_teaser_subscription_button_enabled);
    topTeaserEnabled = getBooleanRes(FeatureFlags.kiosk_top_teaser_enabled);
    channelsEnabled = getBooleanRes(FeatureFlags.kiosk_channels_enabled);
    kioskEnabled = getBooleanRes(FeatureFlags.kiosk_kiosk_enabled);
    categoriesEnabled = getBooleanRes(FeatureFlags.kiosk_categories_enabled);
    alwaysOpenKioskPreview = getBooleanRes(FeatureFlags.kiosk_always_open_kiosk_preview);
    openPreviewDirectly = getBooleanRes(FeatureFlags.kiosk_open_preview_directly);
    externalStorageEnabled = getBooleanRes(FeatureFlags.kiosk_external_storage_enabled);
    renewReadPermissionEnabled = getBooleanRes(FeatureFlags.kiosk_allow_renew_read_permission);
    directPurchaseWithOtherOptionsEnabled =
        getBooleanRes(FeatureFlags.kiosk_direct_purchase_with_other_options_enabled);
    entitlementEnabled = getBooleanRes(FeatureFlags.kiosk_entitlement_enabled);
    entitlementCustomUiEnabled = getBooleanRes(FeatureFlags.kiosk_entitlement_custom_ui_enabled);
    entitlementCustomUiLoginUrl = getStringRes(PurpleResourceIds.kiosk_entitlement_custom_ui_login_url);
    appStartLoginEnabled = getBooleanRes(FeatureFlags.kiosk_entitlement_app_start_login_enabled);
    appStartForcedLoginEnabled = getBooleanRes(FeatureFlags.kiosk_entitlement_app_start_forced_login_enabled);
    entitlementLoginLogoEnabled = getBooleanRes(FeatureFlags.kiosk_entitlement_login_logo_enabled);
    entitlementLoginDescriptionEnabled = getBooleanRes(FeatureFlags.kiosk_entitlement_login_description_enabled);
    // Both text field types share the KioskEntitlementTextType enum but come from separate
    // resources, so the login and password fields can differ.
    entitlementLoginTextType = getEnumRes(KioskEntitlementTextType.class, PurpleResourceIds.kiosk_entitlement_login_text_field_type);
    // Max lengths come from integer resources and are stored as boxed Integers.
    entitlementLoginTextMaxLength = getIntegerRes(IntegerResources.kiosk_entitlement_login_text_max_length);
    entitlementLoginPasswordType = getEnumRes(KioskEntitlementTextType.class, PurpleResourceIds.kiosk_entitlement_login_password_field_type);
    entitlementLoginPasswordMaxLength = getIntegerRes(IntegerResources.kiosk_entitlement_login_password_max_length);
    entitlementLoginLinkRegisterEnabled = getBooleanRes(FeatureFlags.kiosk_entitlement_login_link_register_enabled);
    entitlementLoginLinkRecoveryEnabled = getBooleanRes(FeatureFlags.kiosk_entitlement_login_link_recovery_enabled);
    entitlementLoginLinkMoreEnabled = getBooleanRes(FeatureFlags.kiosk_entitlement_login_link_more_enabled);
    entitlementLoginLinkRegister = getStringRes(PurpleResourceIds.kiosk_entitlement_login_link_register);
    entitlementLoginLinkRecovery = getStringRes(PurpleResourceIds.kiosk_entitlement_login_link_recovery);
    entitlementLoginLinkMore = getStringRes(PurpleResourceIds.kiosk_entitlement_login_link_more);
    subscriptionsEntitlementHidden = getBooleanRes(FeatureFlags.kiosk_subscriptions_entitlement_hidden);
    subscriptionCustomUiEnabled = getBooleanRes(FeatureFlags.kiosk_subscription_custom_ui_enabled);
    subscriptionCustomUiUrl = getStringRes(PurpleResourceIds.kiosk_subscription_custom_ui_url);
  }

  public boolean isDirectPurchaseWithOtherOptionsEnabled() {
    return directPurchaseWithOtherOptionsEnabled;
  }

  public boolean isAppStartForcedLoginEnabled() {
    return appStartForcedLoginEnabled;
  }

  public boolean isAppStartLoginEnabled() {
    return appStartLoginEnabled;
  }

  public boolean isEntitlementCustomUiEnabled() {
    return entitlementCustomUiEnabled;
  }

  public boolean isEntitlementEnabled() {
    return entitlementEnabled;
  }

  public boolean isEntitlementLoginDescriptionEnabled() {
    return entitlementLoginDescriptionEnabled;
  }

  public boolean isEntitlementLoginLinkMoreEnabled() {
    return entitlementLoginLinkMoreEnabled;
  }

  public boolean isEntitlementLoginLinkRecoveryEnabled() {
    return entitlementLoginLinkRecoveryEnabled;
  }

  public boolean isEntitlementLoginLinkRegisterEnabled() {
    return entitlementLoginLinkRegisterEnabled;
  }

  public boolean isEntitlementLoginLogoEnabled() {
    return entitlementLoginLogoEnabled;
  }

  public boolean isIssueContentExtractionEnabled() {
    return issueContentExtractionEnabled;
  }

  public boolean isKioskEnabled() {
    return kioskEnabled;
  }

  public boolean isMyIssuesTabEnabled() {
    return myIssuesTabEnabled;
  }

  public boolean isPreviewOpenDirectly() {
    return openPreviewDirectly;
  }

  public boolean isPublicationTabsEnabled() {
    return publicationTabsEnabled;
  }

  public boolean isSearchFilterByContext() {
    return searchFilterByContext;
  }

  public boolean isSearchFindAllEnabled() {
    return searchFindAllEnabled;
  }

  public boolean isSearchFuzzyEnabled() {
    return searchFuzzyEnabled;
  }

  public boolean isSearchPageResultsEnabled() {
    return searchPageResultsEnabled;
  }

  public boolean isSearchSortPagesEnabled() {
    return searchSortPagesEnabled;
  }

  public boolean isSubscriptionCustomUiEnabled() {
    return subscriptionCustomUiEnabled;
  }

  public boolean isSubscriptionsEntitlementHidden() {
    return subscriptionsEntitlementHidden;
  }

  public boolean isTeaserSubscriptionButtonEnabled() {
    return teaserSubscriptionButtonEnabled;
  }

  public boolean isTopTeaserEnabled() {
    return topTeaserEnabled;
  }

  /**
   * Returns false while no config is loaded; the type check ignores case, so "OAuth" and "OAUTH"
   * both count.
   */
  public boolean isOAuthLogin() {
    AppConfig appConfig = getAppConfig();
    return appConfig != null && "oauth".equalsIgnoreCase(appConfig.getEntitlement().getType());
  }

  public boolean isPrintSubscriptionEnabled() {
    return printSubscriptionEnabled;
  }

  /**
   * Print subscribers unlock with their subscription code, so the code entry is shown whenever print
   * subscriptions are enabled, whatever the coupon setting and the issue say.
   */
  public boolean isSubscriptionCodesAlwaysShown() {
    return printSubscriptionEnabled;
  }

  public String getAppId() {
    return appId;
  }

  public AppType getAppType() {
    return appType;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  /**
   * Fetched from the provider on every call and may be null, so callers must check for null as
   * isOAuthLogin does.
   */
  public AppConfig getAppConfig() {
    return configProvider.getConfig();
  }

  public String getAppInitialScreenUrl() {
    return appInitialScreenUrl;
  }

  public String getEntitlementCustomUiLoginUrl() {
    return entitlementCustomUiLoginUrl;
  }

  public String getEntitlementLoginLinkMore() {
    return entitlementLoginLinkMore;
  }

  public String getEntitlementLoginLinkRecovery() {
    return entitlementLoginLinkRecovery;
  }

  public String getEntitlementLoginLinkRegister() {
    return entitlementLoginLinkRegister;
  }

  public KioskEntitlementTextType getEntitlementLoginPasswordType() {
    return entitlementLoginPasswordType;
  }

  public Integer getEntitlementLoginPasswordMaxLength() {
    return entitlementLoginPasswordMaxLength;
  }

  public KioskEntitlementTextType getEntitlementLoginTextType() {
    return entitlementLoginTextType;
  }

  public Integer getEntitlementLoginTextMaxLength() {
    return entitlementLoginTextMaxLength;
  }

  public String getSubscriptionCustomUiUrl() {
    return subscriptionCustomUiUrl;
  }

  public String getPlatform() {
    return platform;
  }

  public ReleaseMode getReleaseMode() {
    return releaseMode;
  }

  public boolean isLoggedIn() {
    // Answered live by the provider, not cached.
    return configProvider.isLoggedIn();
  }

  public boolean isDebugBuild() {
    return debugBuild;
  }

  public boolean isExternalStorageEnabled() {
    return externalStorageEnabled;
  }

  public boolean isAllIssuesTabEnabled() {
    return allIssuesTabEnabled;
  }

  public boolean isRenewReadPermissionEnabled() {
    return renewReadPermissionEnabled;
  }

  public boolean isAlwaysOpenKioskPreview() {
    return alwaysOpenKioskPreview;
  }

  public boolean isCategoriesEnabled() {
    return categoriesEnabled;
  }

  public boolean isChannelsEnabled() {
    return channelsEnabled;
  }

  public boolean isCouponsEnabled() {
    return couponsEnabled;
  }

  private boolean getBooleanRes(@BoolRes int id) {
    return context.getResources().getBoolean(id);
  }

  private Integer getIntegerRes(@IntegerRes int id) {
    // The int from getInteger is autoboxed to Integer here.
    return context.getResources().getInteger(id);
  }

  private String getStringRes(@StringRes int id) {
    return context.getResources().getString(id);
  }

  /**
   * Matching is exact after upper-casing; a string with no matching constant makes Enum.valueOf
   * throw IllegalArgumentException.
   */
  private <T extends Enum<T>> T getEnumRes(Class<T> enumClass, int id) {
    String value = getStringRes(id);
    return Enum.valueOf(enumClass, value.toUpperCase(Locale.ENGLISH));
  }
}
