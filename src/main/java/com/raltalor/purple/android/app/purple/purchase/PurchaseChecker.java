/*
 * Decides from kiosk settings and issue data whether purchase options can be shown for an issue.
 */
package com.raltalor.purple.android.app.purple.purchase;

import androidx.annotation.NonNull;

import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;

import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class PurchaseChecker {

  public static boolean isPurchaseOptionsAvailable(
      @NonNull final Issue issue, @NonNull final KioskConfig kioskConfigurationManager) {
    // Returns true at once when entitlement is on and its subscription entry is not hidden, or
    // when coupons or print subscriptions are enabled; only otherwise do the issue's external id
    // or its subscriptions decide.
    if (!((!kioskConfigurationManager.isEntitlementEnabled()
                || kioskConfigurationManager.isSubscriptionsEntitlementHidden())
            && !kioskConfigurationManager.isCouponsEnabled()
            && !kioskConfigurationManager.isPrintSubscriptionEnabled())) {
      return true;
    }
    final String externalId = issue.getExternalId();
    return (externalId != null && !StringsKt.isBlank(externalId))
        || containsSubscription(issue);
  }

  private static boolean containsSubscription(@NonNull final Issue issue) {
    final List<SubscriptionEntity> subscriptions = issue.getPublication().getSubscriptions();
    for (final SubscriptionEntity subscription : subscriptions) {
      // Apart from its unlock flag, this does not depend on the subscription itself: for an issue
      // other than the publication's current one, any subscription gives true, while an empty list
      // gives false.
      final boolean containsAnyIssueOrUnlockAllDuringPeriod =
          !Objects.equals(issue.getPublication().getCurrentIssueId(), issue.getIssueId())
              || subscription.isUnlocksAllContentDuringPeriod();
      if (containsAnyIssueOrUnlockAllDuringPeriod) {
        return true;
      }
    }
    return false;
  }
}
