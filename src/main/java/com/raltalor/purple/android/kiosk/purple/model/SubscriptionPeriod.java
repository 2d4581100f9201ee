/*
 * Lists the allowed subscription lengths, each paired with the lowercase key used in feed text and
 * its length as a fraction of a year; fromValue maps a key back to its constant.
 */
package com.raltalor.purple.android.kiosk.purple.model;

public enum SubscriptionPeriod {
    /**
     * Seven days is 1/52 of a year (0.01923077), one month is 1/12 and two months is 1/6.
     */
    SEVEN_DAYS("seven_days", 0.01923077f),
    ONE_MONTH("one_month", 0.083333336f),
    TWO_MONTHS("two_months", 0.16666667f),
    THREE_MONTHS("three_months", 0.25f),
    SIX_MONTHS("six_months", 0.5f),
    ONE_YEAR("one_year", 1.0f);

    private final String mPeriod;
    private final float mFractionOfYear;

    SubscriptionPeriod(String period, float fractionOfYear) {
        mPeriod = period;
        mFractionOfYear = fractionOfYear;
    }

    /**
     * Case is ignored, so "ONE_MONTH" finds ONE_MONTH; unmatched text, null included, throws
     * IllegalArgumentException carrying that text.
     */
    public static SubscriptionPeriod fromValue(String value) {
        for (SubscriptionPeriod period : SubscriptionPeriod.values()) {
            if (period.getPeriod().equalsIgnoreCase(value)) {
                return period;
            }
        }
        throw new IllegalArgumentException(value);
    }

    public float getFractionOfYear() {
        return mFractionOfYear;
    }

    public String getPeriod() {
        return mPeriod;
    }

    @Override
    public String toString() {
        return String.format("SubscriptionPeriod{mPeriod='%s', mFractionOfYear=%s}", mPeriod, mFractionOfYear);
    }
}
