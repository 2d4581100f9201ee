/*
 * Describes one subscription offer read from a subscription element. On top of ProductDto it adds
 * an identifier, a required duration, visibility and ordering attributes, and a wrapped list of
 * properties. Optional attributes that are absent keep their defaults: false, 0, null, or an empty
 * list. equals and hashCode extend the superclass versions with the fields declared here. The
 * property list is handed out and replaced by reference.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import com.raltalor.purple.android.kiosk.purple.model.SubscriptionPeriod;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "subscription", strict = false)
public class SubscriptionDto extends ProductDto {

    public static final String SUBSCRIPTION_ID = "subscriptionId";

    public static final String DURATION = "duration";

    public static final String UNLOCKS_ALL_CONTENT_DURING_PERIOD = "unlocksAllContentDuringPeriod";

    public static final String HIDDEN = "hidden";

    public static final String INDEX = "index";

    public static final String PROPERTY = "property";

    public static final String PROPERTIES = "properties";

    @Attribute(name = SUBSCRIPTION_ID, required = false)
    private String mSubscriptionId;

    /**
     * Required: Simple fails to read a subscription without a duration attribute, and it converts
     * the attribute text into a SubscriptionPeriod.
     */
    @Attribute(name = DURATION)
    private SubscriptionPeriod mSubscriptionPeriod;

    @Attribute(name = UNLOCKS_ALL_CONTENT_DURING_PERIOD, required = false)
    private boolean mUnlocksAllContentDuringPeriod;

    @Attribute(name = HIDDEN, required = false)
    private boolean mHidden;

    @Attribute(name = INDEX, required = false)
    private int mIndex;

    /**
     * Read from a properties wrapper whose children are named property; when the wrapper is
     * absent, the empty list stays.
     */
    @ElementList(entry = PROPERTY, name = PROPERTIES, required = false)
    private List<PropertyDto> mProperties = new ArrayList<>();

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Runs after the class check, so inherited fields are compared only between objects of the
        // same class.
        if (!super.equals(o)) {
            return false;
        }

        final SubscriptionDto that = (SubscriptionDto) o;

        if (mUnlocksAllContentDuringPeriod != that.mUnlocksAllContentDuringPeriod) {
            return false;
        }
        if (mHidden != that.mHidden) {
            return false;
        }
        if (mIndex != that.mIndex) {
            return false;
        }
        if (mSubscriptionId != null ? !mSubscriptionId.equals(that.mSubscriptionId)
                : that.mSubscriptionId != null) {
            return false;
        }
        // Periods are compared by reference identity rather than equals, so two nulls match.
        if (mSubscriptionPeriod != that.mSubscriptionPeriod) {
            return false;
        }
        return mProperties != null ? mProperties.equals(that.mProperties)
                : that.mProperties == null;

    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Returns the live list: changes through it alter this subscription's equality and hash.
     */
    public List<PropertyDto> getProperties() {
        return mProperties;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public SubscriptionPeriod getSubscriptionPeriod() {
        return mSubscriptionPeriod;
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash so inherited fields take part, then mixes each field
        // with multiplier 31; the period uses its own hashCode, with null counting as 0.
        int result = super.hashCode();
        result = 31 * result + (mSubscriptionId != null ? mSubscriptionId.hashCode() : 0);
        result = 31 * result + (mUnlocksAllContentDuringPeriod ? 1 : 0);
        result = 31 * result + (mHidden ? 1 : 0);
        result = 31 * result + mIndex;
        result = 31 * result + (mSubscriptionPeriod != null ? mSubscriptionPeriod.hashCode() : 0);
        result = 31 * result + (mProperties != null ? mProperties.hashCode() : 0);
        return result;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public boolean isUnlocksAllContentDuringPeriod() {
        return mUnlocksAllContentDuringPeriod;
    }

    public void setHidden(final boolean hidden) {
        mHidden = hidden;
    }

    public void setIndex(final int index) {
        mIndex = index;
    }

    public void setProperties(final List<PropertyDto> properties) {
        mProperties = properties;
    }

    public void setSubscriptionId(final String subscriptionId) {
        mSubscriptionId = subscriptionId;
    }

    public void setSubscriptionPeriod(final SubscriptionPeriod subscriptionPeriod) {
        mSubscriptionPeriod = subscriptionPeriod;
    }

    public void setUnlocksAllContentDuringPeriod(final boolean unlocksAllContentDuringPeriod) {
        mUnlocksAllContentDuringPeriod = unlocksAllContentDuringPeriod;
    }
}
