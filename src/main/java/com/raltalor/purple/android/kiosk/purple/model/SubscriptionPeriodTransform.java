/*
 * Lets Simple XML read and write a subscription period as its lowercase key; reading ignores case
 * and throws IllegalArgumentException for an unknown key.
 */
package com.raltalor.purple.android.kiosk.purple.model;

import org.simpleframework.xml.transform.Transform;

public class SubscriptionPeriodTransform implements Transform<SubscriptionPeriod> {

    @Override
    public String write(SubscriptionPeriod value) throws Exception {
        return value.getPeriod();
    }

    @Override
    public SubscriptionPeriod read(String value) throws Exception {
        return SubscriptionPeriod.fromValue(value);
    }
}
