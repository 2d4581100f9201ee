/*
 * Hosts the issue preview screen. It reads an issue id from its launch intent, builds the fragment
 * injection component from the application's kiosk context, sets up the window transitions, and
 * adds an IssuePreviewFragment to the container when none is there. As the KioskView, it sends
 * content and link requests to the application navigator, the in-app browser or a URL opener. It
 * turns fragment requests into an activity result and then finishes. Toolbar and status-bar calls
 * do nothing, bookmarking throws, and each resume reports a preview event for the issue when
 * analytics is present.
 */
package com.raltalor.purple.android.kiosk.purple.preview;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raltalor.purple.android.app.ActivityNavigation;
import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.DrawableIds;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.InAppBrowserActivity;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.TransitionIds;
import com.raltalor.purple.android.app.purple.kiosk.KioskNavigator;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskView;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.app.purple.KioskComponent;
import com.raltalor.purple.android.kiosk.purple.KioskFragmentsModule;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskContext;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk.IssuePreviewEvent;
import com.raltalor.purple.android.color.ColorUtils;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KioskIssuePreviewActivity extends AppCompatActivity implements KioskView, KioskComponent {

    private static final Logger LOG = LoggerFactory.getLogger(KioskIssuePreviewActivity.class);

    /**
     * Read from the launch intent in onCreate. Used to create the fragment and to look up the
     * issue for analytics.
     */
    private String issueId;

    private PurpleKioskContext kioskContext;

    private FragmentComponent dataComponent;

    public static Intent createIntent(final Context context, final Issue issue) {
        return createIntent(context, issue.getIssueId());
    }

    /**
     * onCreate reads the id back from the extras under this same key.
     */
    public static Intent createIntent(final Context context, final String issueId) {
        final Intent intent = new Intent(context, KioskIssuePreviewActivity.class);
        intent.putExtra("EXTRA_ISSUE_ID", issueId);
        return intent;
    }

    @Override
    public FragmentComponent getDataComponent() {
        return dataComponent;
    }

    @Override
    public KioskContext getKioskContext() {
        return kioskContext;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the default handling and passes every result on to the kiosk context.
        kioskContext.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection and the window feature request run before super.onCreate. A content-transition
        // feature has to be requested before any content is set.
        ByteFormatter.inject(this);
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        final FragmentManager supportFragmentManager = getSupportFragmentManager();

        final Application application = getApplication();
        // The kiosk context and the data component are set only when the application is a
        // KioskNavigator whose kiosk module is a PurpleKioskContext. Otherwise both stay null.
        if (application instanceof KioskNavigator) {
            final KioskContext kioskContext = ((KioskNavigator) application).getKioskModule();
            if (kioskContext instanceof PurpleKioskContext) {
                this.kioskContext = (PurpleKioskContext) kioskContext;

                // Builds the component for this activity and its support fragment manager, then
                // uses it to inject the activity itself.
                final FragmentComponent.FragmentInjectorBuilder builder = ((PurpleKioskContext) kioskContext).getComponent().getActivityComponentBuilder();
                builder.activity(this);
                builder.kioskFragmentsModule(new KioskFragmentsModule(this, supportFragmentManager));
                dataComponent = builder.build();
                dataComponent.inject(this);
            }
        }

        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_issue_preview);

        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();
        issueId = bundle.getString("EXTRA_ISSUE_ID");

        // The action bar color, passed through ColorUtils.withAlpha with 1.0, is used both for
        // ActivityResolver.setTaskColor and for the task description below.
        final int color = ColorUtils.withAlpha(ContextCompat.getColor(this, ColorResources.app_actionbar_background_color), 1.0F);
        ActivityResolver.setTaskColor(this, color);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            final String label = getString(PurpleResourceIds.app_name);
            final Bitmap icon = BitmapFactory.decodeResource(getResources(), DrawableIds.ic_launcher);
            final ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(label, icon, color);
            setTaskDescription(taskDescription);
            // Inflates the shared-element and window transitions between the kiosk and the preview
            // from resources, for both entering and returning.
            final TransitionInflater inflater = TransitionInflater.from(this);
            final Transition sharedElementsEnter = inflater.inflateTransition(TransitionIds.kiosk_to_preview_shared_elements_enter);
            window.setSharedElementEnterTransition(sharedElementsEnter);
            final Transition sharedElementsReturn = inflater.inflateTransition(TransitionIds.kiosk_to_preview_shared_elements_return);
            window.setSharedElementReturnTransition(sharedElementsReturn);
            final Transition enterTransition = inflater.inflateTransition(TransitionIds.kiosk_to_preview_enter);
            window.setEnterTransition(enterTransition);
            final Transition returnTransition = inflater.inflateTransition(TransitionIds.kiosk_to_preview_return);
            window.setReturnTransition(returnTransition);
            // Holds the enter transition until a matching supportStartPostponedEnterTransition
            // call.
            supportPostponeEnterTransition();
        }
        // After recreation, the fragment manager restores the fragment already in the container,
        // so a new fragment is added only when the container is empty.
        if (supportFragmentManager.findFragmentById(ViewIds.container_fragment) == null) {
            final IssuePreviewFragment fragment = IssuePreviewFragment.newInstance(issueId);
            supportFragmentManager.beginTransaction().add(ViewIds.container_fragment, fragment).commit();
        }
        // Registers the window here. onDestroy removes it and onResume marks it as focused.
        com.android.debug.hv.ViewServer.get((Context) this).addWindow(this);
    }

    @Override
    protected void onDestroy() {
        com.android.debug.hv.ViewServer.get((Context) this).removeWindow(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.android.debug.hv.ViewServer.get((Context) this).setFocusedWindow(this);
        // Analytics is optional, and without a listener nothing is fetched. The issue lookup is
        // asynchronous, and a failure is only logged as a warning.
        final KioskAnalytics analytics = kioskContext.getKioskEventListener();
        if (analytics != null) {
            kioskContext.getCatalogRepository().getIssueItem(issueId)
                           .subscribe(issue -> analytics.onActionEvent(new IssuePreviewEvent(issue)), e -> LOG.warn("Could not track issue preview view event for {}", issueId, e));
        }
    }

    @Override
    public void openIssueContent(final String issueId, final Integer issueNumber, final String tocNodeUrl, final Bundle bundle, final TransitionType transitionType) {
        // Sends the request on only when the application is a KioskNavigator; otherwise nothing
        // happens.
        if (getApplication() instanceof KioskNavigator) {
            final KioskNavigator navigator = (KioskNavigator) getApplication();
            navigator.openContent(this, issueId, issueNumber, tocNodeUrl, bundle, transitionType);
        }
    }

    @Override
    public void openInAppBrowser(final String url, final boolean toc, final boolean bookmarks, final boolean share, final boolean articlePurchase, final boolean isArticle) {
        // Ignores null or empty URLs. In the createIntent call, null fills the third argument and
        // toc goes last.
        if (!TextUtils.isEmpty(url)) {
            final Intent intent = InAppBrowserActivity.createIntent(this, url, null, bookmarks, share, articlePurchase, isArticle, toc);
            startActivity(intent);
        }
    }

    @Override
    public void openFragment(final Fragment fragment) {
        // Does not show the fragment here. Its class name and arguments go back to the calling
        // activity in a result intent with result code 12. The screen then closes and runs its
        // return transition if there is one.
        final String className = fragment.getClass().getName();
        final Bundle args = fragment.getArguments();

        final Intent intent = new Intent("OPEN_FRAGMENT");
        intent.putExtra("EXTRA_TARGET_FRAGMENT_CLASSNAME", className);
        intent.putExtra("EXTRA_TARGET_FRAGMENT_ARGS", args);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        setResult(12, intent);
        supportFinishAfterTransition();
    }

    @Override
    public void openUrl(final String url) {
        ActivityResolver.openUrl(this, url);
    }

    @Override
    @Nullable
    public Toolbar getToolbar() {
        // The preview has no toolbar, so callers get null, and the toolbar and bar methods below
        // do nothing.
        return null;
    }

    @Override
    public void setToolbarTitle(final String title) {
        // dummy
    }

    @Override
    public void setLogoVisible(final boolean visible, final boolean isDownloaded) {
        // dummy
    }

    @Override
    public void setToolbarScrolling(final boolean scrolling) {
        // dummy
    }

    @Override
    public void setOverlayActionBar(final boolean overlay) {
        // dummy
    }

    @Override
    public void showActionBar() {
        // dummy
    }

    @Override
    public void hideActionBar() {
        // dummy
    }

    @Override
    public void showStatusBar() {
        // dummy
    }

    @Override
    public void hideStatusBar() {
        // dummy
    }

    @Override
    public void addBookmark(final PageEntry pageEntry) {
        // Every call throws, so no preview code path can add a bookmark.
        throw new UnsupportedOperationException("Bookmarks are not supported inside preview");
    }

}
