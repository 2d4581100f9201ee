/*
 * Holds the app's build-time configuration, read once from Android resources in the constructor
 * into fields that the getters return, plus a remote config delivered later through setConfig. The
 * constructor registers the instance as a handler with RemoteConfigManager. When setConfig is
 * called, each remote parameter is copied into PurpleSettingsManager as a string setting before
 * any ConfigListener is notified. getDeviceParams and getParam combine the identity fields with
 * build and locale values.
 */
package com.raltalor.purple.android.app.purple.config;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.raltalor.purple.android.app.config.AppConfigProvider;
import com.raltalor.purple.android.app.config.ReleaseMode;
import com.raltalor.purple.android.app.purple.FeatureFlags;
import com.raltalor.purple.android.app.purple.IntegerResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.ArrayIds;
import com.raltalor.purple.android.app.purple.settings.PurpleSettingsManager;
import com.raltalor.purple.android.app.remoteconfig.RemoteConfigManager;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.di.fragmentutil.DeviceUtils;
import com.raltalor.purple.android.kiosk.purple.AppType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppConfig implements AppConfigProvider, RemoteConfigManager.ConfigHandler, PurpleConfig {

  @SuppressWarnings("unused")
  private static final Logger L = LoggerFactory.getLogger(AppConfig.class);
  // constant values defined by resources
  private final String appId;
  private final String appName;
  private final AppType appType;
  private final String appVersion;
  private final ReleaseMode releaseMode;
  private final String baseUrl;
  private final String platform;
  private final ScreenOrientation screenOrientation;
  private final boolean pushEnabled;
  private final String[] templatePresenters;
  private final String defaultTemplatePresenter;
  private final String kioskTemplate;
  private final boolean onboardingEnabled;
  private final String onboardingUrl;
  private final boolean appShareEnabled;
  private final boolean presenterContentShareEnabled;
  private final boolean kioskExternalStorageEnabled;
  private final boolean kioskSearchEnabled;
  private final boolean appRatingEnabled;
  private final int ratingInitialDays;
  private final int ratingRepeatingDays;
  private final int ratingInitialSessions;
  private final int ratingRepeatingSessions;
  private final Context context;
  private final PurpleSettingsManager settings;
  /**
   * Listeners notified by setConfig; as a HashSet it holds each listener at most once and gives no
   * notification order.
   */
  private final Set<ConfigListener> configListeners;
  private boolean composerConnectEnabled;
  private boolean feedbackEmailEnabled;
  private boolean presenterBookmarksEnabled;
  /**
   * Last config passed to setConfig; null before the first call, which applyConfigEntries treats
   * as nothing to copy and getConfig returns as is.
   */
  private com.raltalor.purple.android.app.config.AppConfig remoteConfig;

  /**
   * Every resource is read eagerly here, so a missing resource, or an enum string with no matching
   * constant, throws during construction rather than in a getter. configManager may be null; then
   * the instance is never registered and only an explicit setConfig call supplies remote values.
   */
  public AppConfig(
      final Application application,
      final PurpleSettingsManager settings,
      final RemoteConfigManager configManager) {
    this.context = application;
    this.settings = settings;

    // constant values defined by resources
    this.appId = getStringRes(PurpleResourceIds.app_id);
    this.appName = getStringRes(PurpleResourceIds.app_name);
    this.appType = AppType.fromString(application.getString(PurpleResourceIds.app_type));
    this.appVersion = getStringRes(PurpleResourceIds.app_version);
    this.releaseMode = getEnumRes(ReleaseMode.class, PurpleResourceIds.mode);
    this.baseUrl = getStringRes(PurpleResourceIds.base_url);
    getStringRes(PurpleResourceIds.base_backend_url);
    this.platform = getStringRes(PurpleResourceIds.platform);
    this.pushEnabled = getBooleanRes(FeatureFlags.app_push_enabled);
    // Tablets and phones use separate orientation resources; DeviceUtils.isTablet picks which one
    // is parsed into ScreenOrientation.
    this.screenOrientation =
        getEnumRes(
            ScreenOrientation.class,
            DeviceUtils.isTablet(application)
                ? PurpleResourceIds.app_orientation_tablet
                : PurpleResourceIds.app_orientation_phone);
    this.onboardingUrl = getStringRes(PurpleResourceIds.app_onboarding_url);
    this.onboardingEnabled = getBooleanRes(FeatureFlags.app_onboarding_enabled);
    this.templatePresenters = getStringArrayRes(ArrayIds.app_template_presenters);
    this.defaultTemplatePresenter =
            getStringRes(PurpleResourceIds.app_template_presenter_default);
    this.kioskTemplate =
            getStringRes(PurpleResourceIds.app_template_kiosk);
    this.appShareEnabled = getBooleanRes(FeatureFlags.app_share_enabled);
    this.presenterContentShareEnabled = getBooleanRes(FeatureFlags.presenter_content_share_enabled);
    boolean presenterBookmarksEnabled = getBooleanRes(FeatureFlags.presenter_bookmarks_enabled);
    this.presenterBookmarksEnabled = presenterBookmarksEnabled;
    this.kioskExternalStorageEnabled = getBooleanRes(FeatureFlags.kiosk_external_storage_enabled);
    this.kioskSearchEnabled = getBooleanRes(FeatureFlags.kiosk_search_enabled);
    this.configListeners = new HashSet<>();
    this.appRatingEnabled = getBooleanRes(FeatureFlags.app_rating_enabled);
    this.ratingInitialDays = getIntegerRes(IntegerResources.app_rating_initial_days);
    this.ratingRepeatingDays = getIntegerRes(IntegerResources.app_rating_repeating_days);
    this.ratingInitialSessions = getIntegerRes(IntegerResources.app_rating_initial_sessions);
    this.ratingRepeatingSessions = getIntegerRes(IntegerResources.app_rating_repeating_sessions);
    this.composerConnectEnabled = getBooleanRes(FeatureFlags.composer_connect_enabled);

    getBooleanRes(FeatureFlags.purplemanager_connect_enabled);
    getStringRes(PurpleResourceIds.purplemanager_connect_sign_up_url);
    this.feedbackEmailEnabled = getBooleanRes(FeatureFlags.feedback_email_enabled);

    getBooleanRes(FeatureFlags.reporting_hockey_enabled);
    getStringRes(PurpleResourceIds.reporting_hockey_api_key);

    // Registration comes last, after every final field is assigned, so any callback made during
    // registration would find the resource values already read.
    if (configManager != null) {
      configManager.registerHandler(this);
    }
  }

  private void verifySettings() {
    if (settings == null) {
      return;
    }
  }

  private void notifyListeners() {
    // configListeners could be modified in onConfigChanged, so iterate over a copy
    for (ConfigListener configListener : new HashSet<>(configListeners)) {
      configListener.onConfigChanged();
    }
  }

  /**
   * Copies each remote parameter into the settings as a string under its own key; with no remote
   * config nothing is written.
   */
  private void applyConfigEntries() {
    if (remoteConfig != null) {
      for (Map.Entry<String, String> entry : remoteConfig.getParams().entrySet()) {
        settings.setStringSetting(entry.getKey(), entry.getValue());
      }
    }
  }

  public boolean isPushEnabled() {
    return pushEnabled;
  }

  public boolean isAppRatingEnabled() {
    return appRatingEnabled;
  }

  /**
   * Uses the same comparison that getDeviceParams reports as preview_app.
   */
  public boolean isTestMode() {
    return releaseMode == ReleaseMode.TEST;
  }

  @Override
  public Map<String, String> getDeviceParams() {
    // A new map is built on each call, so Build values and the current default locale are read
    // fresh; preview_app is the string "true" or "false".
    final Map<String, String> params = new HashMap<>();
    params.put("app_id", getAppId());
    params.put("app_version", getAppVersion());
    params.put("preview_app", String.valueOf(releaseMode == ReleaseMode.TEST));
    params.put("device_model", Build.MODEL);
    params.put("device_os", Build.VERSION.RELEASE);
    params.put("platform", getPlatform());
    params.put("locale", Locale.getDefault().toString());
    params.put("manager_base_url", getBaseUrl());
    return params;
  }

  /**
   * Order matters: remote parameters are written into settings before listeners run, so a listener
   * that reads settings in onConfigChanged already sees the new values.
   */
  public void setConfig(final com.raltalor.purple.android.app.config.AppConfig remoteConfig) {
    this.remoteConfig = remoteConfig;
    applyConfigEntries();
    notifyListeners();
    verifySettings();
  }

  @Override
  public com.raltalor.purple.android.app.config.AppConfig getConfig() {
    return this.remoteConfig;
  }

  @Override
  public String getParam(@NonNull String key) {
    // Builds the whole device-parameter map for a single lookup; a key outside its eight entries
    // returns null.
    return getDeviceParams().get(key);
  }

  @Override
  public boolean isOnboardingEnabled() {
    return onboardingEnabled;
  }

  /**
   * The kiosk asks this (KioskConfig.isLoggedIn) before it shows the HTML onboarding at first
   * start: the onboarding runs when it is configured.
   */
  @Override
  public boolean isLoggedIn() {
    return isOnboardingEnabled();
  }

  @Override
  public String getAppId() {
    return appId;
  }

  public String getAppName() {
    return appName;
  }

  public String getDefaultTemplatePresenter() {
    return defaultTemplatePresenter;
  }

  public String getKioskTemplate() {
    return kioskTemplate;
  }

  public String[] getTemplatePresenters() {
    // Returns a copy so callers cannot replace entries in the stored array; the strings themselves
    // are shared.
    return templatePresenters.clone();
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

  public String getPlatform() {
    return platform;
  }

  public int getRatingInitialDays() {
    return ratingInitialDays;
  }

  public int getRatingInitialSessions() {
    return ratingInitialSessions;
  }

  public int getRatingRepeatingDays() {
    return ratingRepeatingDays;
  }

  public int getRatingRepeatingSessions() {
    return ratingRepeatingSessions;
  }

  public ScreenOrientation getScreenOrientation() {
    return screenOrientation;
  }

  public boolean isAppShareEnabled() {
    return appShareEnabled;
  }

  /**
   * Only two combinations are incompatible: platform "android" in any case while the ByteFormatter
   * device check is true, or the second checked platform name while that check is false; any other
   * platform string is compatible. Example: platform "Android" with the check true makes
   * androidNoncompliant true, so the method returns false.
   */
  public boolean isPlatformCompatible() {
    final String platform = getPlatform();
    final boolean isAmazonDevice = ByteFormatter.isAmazonDevice();
    final boolean androidCompliant = "android".equalsIgnoreCase(platform);
    final boolean androidNoncompliant = isAmazonDevice && androidCompliant;
    final boolean kindleCompliant = "kindle".equalsIgnoreCase(platform);
    final boolean kindleNoncompliant = !isAmazonDevice && kindleCompliant;
    return !androidNoncompliant && !kindleNoncompliant;
  }

  public boolean isPresenterBookmarksEnabled() {
    return presenterBookmarksEnabled;
  }

  public boolean isComposerConnectEnabled() {
    return composerConnectEnabled;
  }

  public boolean isPresenterContentShareEnabled() {
    return presenterContentShareEnabled;
  }

  public boolean isKioskExternalStorageEnabled() {
    return kioskExternalStorageEnabled;
  }

  public boolean isFeedbackEmailEnabled() {
    return feedbackEmailEnabled;
  }

  public boolean isKioskSearchEnabled() {
    return kioskSearchEnabled;
  }

  private int getIntegerRes(@IntegerRes final int id) {
    return context.getResources().getInteger(id);
  }

  private String[] getStringArrayRes(@ArrayRes final int id) {
    return context.getResources().getStringArray(id);
  }

  @Override
  public String getOnboardingUrl() {
    return onboardingUrl;
  }

  private String getStringRes(@StringRes final int id) {
    return context.getResources().getString(id);
  }

  @Override
  public ReleaseMode getReleaseMode() {
    return releaseMode;
  }

  private boolean getBooleanRes(@BoolRes final int id) {
    return context.getResources().getBoolean(id);
  }

  /**
   * Upper-cases the string resource with Locale.ENGLISH, so the result does not depend on the
   * device locale, then looks the constant up by exact name. For example a resource value of
   * "test" yields ReleaseMode.TEST, while a string with no matching constant makes Enum.valueOf
   * throw IllegalArgumentException.
   */
  private <T extends Enum<T>> T getEnumRes(@NonNull Class<T> cls, int id) {
    return Enum.valueOf(cls, getStringRes(id).toUpperCase(Locale.ENGLISH));
  }

  /**
   * Callback run by setConfig after the remote parameters have been copied into settings.
   */
  public interface ConfigListener {
    void onConfigChanged();
  }
}
