/*
 * Holds the Purple kiosk's objects behind one lazily built component. getComponent() builds
 * KioskContextComponentImpl once, under this object's lock, and injects the fields below. Every
 * accessor that returns an injected field calls it first, because those fields stay null until
 * that injection. exists and remove look up the content's issue in the catalogue Single and then
 * answer or navigate on the main thread.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.StorageChecker;
import com.raltalor.purple.android.app.purple.LicenseRawIds;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.persistence.DefaultPersistentDataStore;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import de.psdev.licensesdialog.model.Notice;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Purple kiosk: catalogue, issue content, purchases and entitlement login, with the issue grid
 * as its root screen. Its objects come from the kiosk component, which is built on first use from
 * the application's services handed to this context. It is also the app's access check for
 * content (the delegate of the application's StorageAwareHost, set when the kiosk is initialized).
 */
public class PurpleKioskContext extends KioskContext implements KioskViewComponent, StorageChecker {

    private static final Logger LOG = LoggerFactory.getLogger(PurpleKioskContext.class);

    /**
     * This field and the others below are filled by component.inject(this) in getComponent(), so
     * read them only after that call.
     */
    ApiUriBuilder apiUriBuilder;

    ContentManager contentManager;

    DefaultPersistentDataStore defaultPersistentDataStore;

    EntitlementManager entitlementManager;

    IssueRepository issueRepository;

    KioskConfig kioskConfig;

    KioskDataSource kioskDatabase;

    KioskFragmentFactory kioskFragmentFactory;

    Provider<PersistentDataStore> persistentDataStoreProvider;

    SubscriptionService subscriptionService;

    /**
     * Null until the first getComponent() and never reset afterwards, so the component and its
     * injected objects live as long as this context.
     */
    private KioskContextComponent component;

    public PurpleKioskContext(Application application) {
        super(application);
    }

    /**
     * The kiosk component; built, and this context injected from it, on the first call.
     */
    public synchronized KioskContextComponent getComponent() {
        // The null check and the build run under the method's lock, so concurrent first callers
        // cannot build two components or inject twice.
        if (component == null) {
            component = KioskContextComponentImpl.builder()
                    .setApplication(application)
                    .setPurpleKioskContext(this)
                    .build();
            // Injection comes after the build because the builder is given this context; until
            // this line runs, the injected fields are null.
            component.inject(this);
        }
        return component;
    }

    @Override
    public KioskContextComponent getStateHolder() {
        return getComponent();
    }

    /**
     * Builds the kiosk and starts loading the catalogue: the stored one at once, the server's when
     * the stored one is missing or stale.
     */
    @Override
    public void initialize(final Callback callback) {
        try {
            // Builds and injects first, so issueRepository is set before loading starts.
            getComponent();
            // If this line or the next one throws, the exception goes to callback.onFailure and
            // onSuccess is not called.
            storageAwareHostProvider.get().setDelegate(this);
            issueRepository.startKioskLoading();
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        // Reached only when all three steps returned without throwing.
        callback.onSuccess();
    }

    /**
     * Whether the content of a content id (an issue's or a preview's path) may be opened: it is in
     * the catalogue, a version of its package is on the device, and it is free (previews are) or
     * purchased. Answers on the main thread.
     */
    @Override
    public Single<Boolean> exists(String contentId) {
        // Makes sure issueRepository, contentManager and subscriptionService are injected before
        // the Single is built.
        getComponent();
        return issueRepository.getKioskSingle()
                .map(catalog -> {
                    // The issue id comes from ContentIdKt.issueIdOf. The result is null-checked
                    // below because the lookup may find no entry.
                    final IssueBase issue = IssueUtils.findItemByIdentifier(catalog, ContentIdKt.issueIdOf(contentId));
                    // Short-circuits in order: a missing issue gives false before the content
                    // manager or the purchase service is asked, and any negative latest version,
                    // such as -1, gives false even for a purchased issue.
                    return issue != null && contentManager.getLatestVersion(contentId) >= 0
                            && subscriptionService.isIssuePurchased(issue);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Content that may not be opened: shows its issue's details, where it can be downloaded or
     * bought.
     */
    @Override
    public void remove(String contentId) {
        getComponent();
        // The returned Disposable is not kept, so the lookup and navigation run whenever the
        // catalogue emits.
        issueRepository.getKioskSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(catalog -> {
                    IssueBase issue = IssueUtils.findItemByIdentifier(catalog, ContentIdKt.issueIdOf(contentId));
                    // A preview is mapped to its full issue, so the details screen opens for the
                    // issue that can be bought.
                    if (issue instanceof PreviewIssue) {
                        issue = ((PreviewIssue) issue).getIssue();
                    }
                    final Activity activity = getCurrentActivity();
                    // Nothing happens when the issue is unknown or getCurrentActivity returns null
                    // at the moment the catalogue arrives.
                    if (issue != null && activity != null) {
                        activity.startActivity(KioskIssuePreviewActivity.createIntent(activity, issue.getIdentifier()));
                    }
                }, error -> LOG.warn("Could not show the issue of {}", contentId, error));
    }

    @Override
    public Map<String, String> getAppName() {
        // Does not touch the component, so it works before initialize.
        return Collections.singletonMap("Kiosk", application.getString(PurpleResourceIds.purple_kiosk_version));
    }

    @Override
    public ContentManager getContentManager() {
        getComponent();
        return contentManager;
    }

    @Override
    public Class<? extends Fragment> getFragmentClass() {
        return PurpleKioskFragment.class;
    }

    @Override
    public SubscriptionService getPurchaseManager() {
        getComponent();
        return subscriptionService;
    }

    @Override
    public String getKioskId() {
        getComponent();
        // kioskConfig is injected, so this call triggers the component build if that has not
        // happened yet.
        return kioskConfig.getAppId();
    }

    /**
     * The licences of the libraries the kiosk uses.
     */
    @Override
    public Collection<Notice> getNotices() {
        // Kiosk base notices come first, then the Purple API notices. Both lists are loaded again
        // through loadNotices on every call.
        final List<Notice> notices = new ArrayList<>();
        notices.addAll(loadNotices(application.getResources(), LicenseRawIds.licenses_kiosk_base));
        notices.addAll(loadNotices(application.getResources(), LicenseRawIds.licenses_kiosk_purple_api));
        return notices;
    }

    @Override
    public KioskManager getKioskManagerInstance() {
        getComponent();
        // The catalogue repository also serves as the KioskManager, so this method and
        // getCatalogRepository return the same object.
        return issueRepository;
    }

    /**
     * The repository that loads and holds the kiosk's catalogue.
     */
    public IssueRepository getCatalogRepository() {
        getComponent();
        return issueRepository;
    }

    /**
     * The database the catalogue is stored in.
     */
    public KioskDataSource getKioskDatabase() {
        getComponent();
        return kioskDatabase;
    }

    public KioskConfig getKioskConfig() {
        getComponent();
        return kioskConfig;
    }

    public KioskFragmentFactory getKioskFragmentFactory() {
        getComponent();
        return kioskFragmentFactory;
    }
}
