/*
 * Declares an activity-scoped component contract with three parts. A Builder takes the Activity
 * before build(), and one inject overload is declared for each screen, fragment, dialog,
 * preference or view class listed. Three methods return builders for further components that start
 * from this one. Overload resolution picks the inject method by the static type of the argument,
 * so each listed class needs its own entry.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Activity;

import com.raltalor.purple.android.app.purple.about.AppInfoActivity;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkFragments;
import com.raltalor.purple.android.app.purple.bookmarks.DeleteAllBookmarksDialogFragment;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkItemView;
import com.raltalor.purple.android.app.purple.menu.AppMenuFragment;
import com.raltalor.purple.android.app.purple.settings.DeleteContentPreference;
import com.raltalor.purple.android.app.purple.settings.MoveContentPreference;
import com.raltalor.purple.android.app.purple.settings.SettingsActivity;
import com.raltalor.purple.android.app.purple.settings.StoragePreference;
import com.raltalor.purple.android.app.purple.settings.TrackingPreference;
import com.raltalor.purple.android.app.purple.settings.DeleteContentDialogFragment;
import com.raltalor.purple.android.app.purple.settings.DeleteContentProgressDialogFragment;
import com.raltalor.purple.android.app.purple.settings.MoveContentDialogFragment;
import com.raltalor.purple.android.app.purple.settings.MoveContentProgressDialogFragment;
import com.raltalor.purple.android.app.purple.settings.SettingsFragment;
import com.raltalor.purple.android.app.purple.splash.SplashActivity;
import com.raltalor.purple.android.app.purple.status.ForceUpdateDialog;
import com.raltalor.purple.android.app.purple.connect.DownloadProgressDialogFragment;
import com.raltalor.purple.android.app.purple.onboarding.SettingsFragments;
import com.raltalor.purple.android.app.purple.rating.RatingDialogFragment;

public interface ActivityComponent {

  /**
   * Calls are chained: activity(...) returns the same Builder, and build() is the step that yields
   * the ActivityComponent.
   */
  interface Builder {
    Builder activity(Activity activity);

    ActivityComponent build();
  }

  /**
   * Each inject overload takes an instance of the listed class as its only argument and returns
   * nothing, so any effect is on the passed object. Adding a new class that must be served means
   * adding an overload here for that exact type.
   */
  void inject(AppInfoActivity appInfoActivity);

  void inject(BookmarkFragments bookmarksFragment);

  void inject(DeleteAllBookmarksDialogFragment deleteAllBookmarksDialogFragment);

  /**
   * The parameter type is BookmarkItemView, and that type decides which calls resolve to this
   * overload, whatever the parameter is called.
   */
  void inject(BookmarkItemView deleteBookmarkDialogFragment);

  void inject(DownloadProgressDialogFragment downloadProgressDialogFragment);

  void inject(AppMenuFragment appMenuFragment);

  void inject(SettingsFragments htmlOnboardingFragment);

  void inject(RatingDialogFragment ratingDialogFragment);

  void inject(DeleteContentPreference deleteContentPreference);

  void inject(MoveContentPreference moveContentPreference);

  void inject(SettingsActivity settingsActivity);

  void inject(StoragePreference storagePreference);

  void inject(TrackingPreference trackingPreference);

  void inject(DeleteContentDialogFragment deleteContentDialogFragment);

  void inject(DeleteContentProgressDialogFragment deleteContentProgressDialogFragment);

  void inject(MoveContentDialogFragment moveContentDialogFragment);

  void inject(MoveContentProgressDialogFragment moveContentProgressDialogFragment);

  void inject(SettingsFragment settingsFragment);

  void inject(SplashActivity splashActivity);

  void inject(ForceUpdateDialog appUpdateDialogFragment);

  /**
   * WebContentFragment, InAppBrowserFragment, InAppBrowserActivity and RoutingActivity are
   * referenced without imports, so they resolve to classes in this same package.
   */
  void inject(WebContentFragment webFragment);

  void inject(InAppBrowserFragment dynamicMenuContentFragment);

  void inject(InAppBrowserActivity inAppBrowserActivity);

  void inject(RoutingActivity routingActivity);

  /**
   * The three builder methods take no arguments and each returns the Builder type nested in
   * another component interface, one builder per call.
   */
  PurpleKioskActivityComponent.Builder kioskActivityComponentBuilder();

  PurplePresenterActivityComponent.Builder presenterActivityComponentBuilder();

  ComposerConnectActivityComponent.Builder composerConnectActivityComponentBuilder();
}
