package com.raltalor.purple.android.kiosk.purple.entitlement;

import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;

/**
 * The access a publisher login grants, held like a subscription whose receipt comes from the
 * entitlement server; it adds nothing to SubscriptionEntity.
 */
public class EntitlementModel extends SubscriptionEntity {}
