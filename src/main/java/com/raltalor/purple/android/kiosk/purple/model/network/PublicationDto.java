/*
 * Maps a publication element onto its settings, issues, subscriptions and key/value properties, on
 * top of DisplayDataDto. Simple fills the fields from attributes and child elements. Where an
 * optional part is absent, the field initializer stays in place: the lists start empty, and the
 * table of contents settings default to page labels on with the small style. List getters return
 * the live lists and list setters keep the list passed in, so callers share that state with this
 * object. equals and hashCode first defer to the superclass, then cover every field declared here.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "publication", strict = false)
public class PublicationDto extends DisplayDataDto {

    public static final String INDEX = "index";

    public static final String VERSION = "version";

    public static final String PUBLICATION_ID = "publicationId";

    public static final String PROPERTIES = "properties";

    public static final String PROPERTY = "property";

    public static final String CURRENT_ISSUE_ID = "currentIssueId";

    public static final String SUBSCRIPTION = "subscription";

    public static final String PRINT_SUBSCRIPTION_ENABLED = "printSubscriptionEnabled";

    public static final String FREE_CONSUMPTION_DAYS = "freeConsumptionDays";

    public static final String FREE_CONSUMABLE = "freeConsumable";

    public static final String ISSUE = "issue";

    public static final String TOC_SETTINGS = "tocSettings";

    /**
     * Default used when no tocSettings element is present: page labels enabled, small style.
     */
    @Element(name = TOC_SETTINGS, required = false)
    private TocSettingsDto mTocSettings = new TocSettingsDto(true, TocStyle.SMALL);

    /**
     * Required attribute: a publication element without a version fails to deserialize.
     */
    @Attribute(name = VERSION)
    private int mVersion;

    @Attribute(name = PUBLICATION_ID, required = false)
    private String mPublicationId;

    /**
     * Inline: issue elements sit directly inside publication with no wrapper, and each is read as
     * an IssueDto from the list's declared type.
     */
    @ElementList(inline = true, name = ISSUE, required = false)
    private List<IssueDto> mIssues = new ArrayList<>();

    @ElementList(inline = true, name = SUBSCRIPTION, required = false, type = SubscriptionDto.class)
    private List<SubscriptionDto> mSubscriptions = new ArrayList<>();

    /**
     * Not inline: entries are wrapped in a properties element, and each child is named property.
     */
    @ElementList(entry = PROPERTY, name = PROPERTIES, required = false)
    private List<PropertyDto> mProperties = new ArrayList<>();

    @Attribute(name = INDEX, required = false)
    private int mIndex;

    @Attribute(name = CURRENT_ISSUE_ID, required = false)
    private String mCurrentIssueId;

    @Attribute(name = PRINT_SUBSCRIPTION_ENABLED, required = false)
    private boolean mPrintSubscriptionEnabled;

    @Attribute(name = FREE_CONSUMABLE, required = false)
    private boolean mFreeConsumable;

    @Attribute(name = FREE_CONSUMPTION_DAYS, required = false)
    private int mFreeConsumptionDays;

    /**
     * Checks the superclass state first, then the primitives, then the null-safe strings, settings
     * and lists; lists must hold equal elements in the same order.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Runs after the class check, so the superclass only ever compares two objects of the same
        // class.
        if (!super.equals(o)) {
            return false;
        }

        final PublicationDto that = (PublicationDto) o;

        if (mIndex != that.mIndex) {
            return false;
        }
        if (mVersion != that.mVersion) {
            return false;
        }
        if (mPrintSubscriptionEnabled != that.mPrintSubscriptionEnabled) {
            return false;
        }
        if (mFreeConsumable != that.mFreeConsumable) {
            return false;
        }
        if (mFreeConsumptionDays != that.mFreeConsumptionDays) {
            return false;
        }
        if (mPublicationId != null ? !mPublicationId.equals(that.mPublicationId)
                : that.mPublicationId != null) {
            return false;
        }
        if (mCurrentIssueId != null ? !mCurrentIssueId.equals(that.mCurrentIssueId)
                : that.mCurrentIssueId != null) {
            return false;
        }
        if (mTocSettings != null ? !mTocSettings.equals(that.mTocSettings)
                : that.mTocSettings != null) {
            return false;
        }
        if (mIssues != null ? !mIssues.equals(that.mIssues) : that.mIssues != null) {
            return false;
        }
        if (mSubscriptions != null ? !mSubscriptions.equals(that.mSubscriptions)
                : that.mSubscriptions != null) {
            return false;
        }
        return mProperties != null ? mProperties.equals(that.mProperties)
                : that.mProperties == null;

    }

    public String getCurrentIssueId() {
        return mCurrentIssueId;
    }

    public int getFreeConsumptionDays() {
        return mFreeConsumptionDays;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Returns the live list: changes made through it alter this publication's equality and hash.
     */
    public List<IssueDto> getIssues() {
        return mIssues;
    }

    public List<PropertyDto> getProperties() {
        return mProperties;
    }

    public String getPublicationId() {
        return mPublicationId;
    }

    public List<SubscriptionDto> getSubscriptions() {
        return mSubscriptions;
    }

    public TocSettingsDto getTocSettings() {
        return mTocSettings;
    }

    public int getVersion() {
        return mVersion;
    }

    @Override
    public int hashCode() {
        // Seeds the hash with the superclass hash so inherited fields count too, then mixes each
        // field with multiplier 31, counting null as 0.
        int result = super.hashCode();
        result = 31 * result + (mPublicationId != null ? mPublicationId.hashCode() : 0);
        result = 31 * result + mIndex;
        result = 31 * result + mVersion;
        result = 31 * result + (mCurrentIssueId != null ? mCurrentIssueId.hashCode() : 0);
        result = 31 * result + (mPrintSubscriptionEnabled ? 1 : 0);
        result = 31 * result + (mFreeConsumable ? 1 : 0);
        result = 31 * result + mFreeConsumptionDays;
        result = 31 * result + (mTocSettings != null ? mTocSettings.hashCode() : 0);
        result = 31 * result + (mIssues != null ? mIssues.hashCode() : 0);
        result = 31 * result + (mSubscriptions != null ? mSubscriptions.hashCode() : 0);
        result = 31 * result + (mProperties != null ? mProperties.hashCode() : 0);
        return result;
    }

    public boolean isFreeConsumable() {
        return mFreeConsumable;
    }

    public boolean isPrintSubscriptionEnabled() {
        return mPrintSubscriptionEnabled;
    }

    public void setCurrentIssueId(final String currentIssueId) {
        mCurrentIssueId = currentIssueId;
    }

    public void setFreeConsumable(final boolean freeConsumable) {
        mFreeConsumable = freeConsumable;
    }

    public void setFreeConsumptionDays(final int freeConsumptionDays) {
        mFreeConsumptionDays = freeConsumptionDays;
    }

    public void setIndex(final int index) {
        mIndex = index;
    }

    /**
     * Stores the given reference; if it is null, getIssues returns null afterwards.
     */
    public void setIssues(final List<IssueDto> issues) {
        mIssues = issues;
    }

    public void setPrintSubscriptionEnabled(final boolean printSubscriptionEnabled) {
        mPrintSubscriptionEnabled = printSubscriptionEnabled;
    }

    public void setProperties(final List<PropertyDto> properties) {
        mProperties = properties;
    }

    public void setPublicationId(final String publicationId) {
        mPublicationId = publicationId;
    }

    public void setSubscriptions(final List<SubscriptionDto> subscriptions) {
        mSubscriptions = subscriptions;
    }

    /**
     * Null is accepted; equals then matches only another publication whose toc settings are also
     * null.
     */
    public void setTocSettings(final TocSettingsDto tocSettings) {
        mTocSettings = tocSettings;
    }

    public void setVersion(final int version) {
        mVersion = version;
    }
}
