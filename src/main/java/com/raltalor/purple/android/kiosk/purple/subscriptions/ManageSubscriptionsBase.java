/*
 * Subclass of SubscriptionEntity that adds no members of its own.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;

public class ManageSubscriptionsBase extends SubscriptionEntity {}
