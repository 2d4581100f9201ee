/*
 * Renders one issue as a card with thumbnail, titles, description, status ribbon, progress bar and
 * control, delete and subscribe buttons, and keeps it in step with the issue's download and
 * purchase state. onFinishInflate finds the optional child views and builds the button width
 * animators after the first layout. displayIssueInMode then stores the issue, registers with the
 * billing, content and connectivity sources, and formats text and loads the thumbnail off the main
 * thread. Many of those callbacks end in refreshUi, which rereads the IssueState and rebuilds the
 * state-dependent parts, and release undoes the registrations.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.samskivert.mustache.Mustache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.ColorResources;
import com.raltalor.purple.android.app.purple.KioskComponent;
import de.veltelio.carusmusic.resources.DrawableIds;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.purchase.PurchaseChecker;
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.content.ContentUnavailableException;
import com.raltalor.purple.android.content.DownloadException;
import com.raltalor.purple.android.content.ExtractionException;
import com.raltalor.purple.android.content.InsufficientSpaceDetails;
import com.raltalor.purple.android.content.ServerException;
import com.raltalor.purple.android.color.ColorUtils;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.subscription2.OwnedKind;
import com.raltalor.purple.android.kiosk.purple.tracking.events.issue.IssueSelectedEvent;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.ProductItem;
import com.raltalor.purple.android.kiosk.purple.model.entities.PropertyEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.network.Receipt;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View showing a single issue: thumbnail, title, info and a control button to download or open
 * the issue.
 */
public class KioskIssueInfoView extends PercentRelativeLayout implements View.OnClickListener,
    SubscriptionService.IssueModelListener, ContentManagerListener, SubscriptionService.BillingResultListener, ConnectivityListener, Application.ActivityLifecycleCallbacks {

  /**
   * Implemented by components that may ask the user to confirm a download before it starts.
   */
  public interface DownloadConfirmationCallback {
    /**
     * Whether {@link #requestConfirmation(Runnable)} should be used instead of starting the
     * download directly.
     */
    boolean isConfirmationAvailable();

    /**
     * Requests the confirmation; {@code confirmed} performs the download.
     */
    void requestConfirmation(Runnable confirmed);
  }

  /**
   * Implemented by components that should receive a callback when the
   * {@link KioskIssueInfoView} instance is ready for its postponed enter transition.
   */
  public interface PendingTransitionListener {
    /**
     * Called when both the thumbnail image and the text content of the {@link KioskIssueInfoView}
     * are ready to start their transitions.
     */
    void onPendingTransition();
  }

  /**
   * Mustache formatter shared by the title and description templates: each substituted value goes
   * through ByteFormatter.escapeTemplateValue, the same helper that is applied to the template
   * text before compiling.
   */
  private static class TemplateFormatter implements Mustache.Formatter {

    TemplateFormatter() {
    }

    @Override
    public String format(Object s) {
      return ByteFormatter.escapeTemplateValue(s);
    }
  }

  /**
   * Enumerates all modes of displaying an issue.
   */
  public enum DisplayMode {
    /**
     * KIOSK and SEARCH make the thumbnail clickable. PURCHASE and PURCHASE_SUBSCRIPTION together
     * form purchase mode. SINGLE_ISSUE makes the control button ignore the channel property and
     * lets OUTDATED issues update directly. SEARCH hides the control button in a single-issue app.
     */
    KIOSK,
    PURCHASE,
    PURCHASE_SUBSCRIPTION,
    SINGLE_ISSUE,
    SEARCH,
    /**
     * Used in the preview activity; purchasing finishes the activity with a result.
     */
    PREVIEW
  }

  private static final Logger LOG = LoggerFactory.getLogger(KioskIssueInfoView.class);


  /**
   * The subset of {@link IssueState issue states} in which the issue or its preview can be deleted.
   */
  private static final EnumSet<IssueState> DELETABLE_STATES = EnumSet.of(IssueState.CURRENT,
      IssueState.OUTDATED, IssueState.DOWNLOAD_CANCELLED, IssueState.DOWNLOAD_FAILED);

  /**
   * States in which a download is in progress.
   */
  private static final EnumSet<IssueState> DOWNLOADING_STATES = EnumSet.of(
      IssueState.DOWNLOADING, IssueState.POST_PROCESSING);

  /**
   * Stateless Property instances shared by all views; the animators built in updateButtonAnimators
   * use them to change layout width and left margin.
   */
  private static final WidthProperty WIDTH_PROPERTY = new WidthProperty();

  private static final LeftMarginProperty LEFT_MARGIN_PROPERTY = new LeftMarginProperty();

  /**
   * These service fields are filled by the inject call in displayIssueInMode when the host
   * fragment is a KioskComponent. Nothing in this class assigns them, and most methods use them
   * directly, so the UI update paths assume displayIssueInMode has run first.
   */
  ApiUriBuilder imageUrlBuilder;

  ActionUrlManager actionUrlManager;

  KioskConfig appSettings;

  EntitlementManager entitlementManager;

  KioskFragmentFactory issueFragmentFactory;

  IssueRepository contentLoader;

  ConnectivityMonitor connectivityMonitor;

  ContentManager issueStateProvider;

  KioskContext kioskNavigator;

  SubscriptionService kioskIssueManager;

  /**
   * Holds the title and description formatting subscriptions; release clears it, which disposes
   * any that are still running.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Issue shown by this view; it is null before the first displayIssueInMode and again after
   * release, and onClick and updateUi check for that.
   */
  Issue issue;

  /**
   * Glide request manager bound to the host fragment in displayIssueInMode; release uses it to
   * clear the thumbnail request.
   */
  private RequestManager imageLoader;

  /**
   * Compiled on the first title formatting and reused for every later issue shown in this view,
   * because the title template comes from a fixed string resource.
   */
  com.samskivert.mustache.Template titleTemplate;

  /**
   * Fragment whose child fragment manager shows this view's dialogs; download failure dialogs also
   * require it to be resumed.
   */
  private Fragment hostFragment;

  private boolean animationsEnabled = true;

  /**
   * True while the activity that is this view's context is paused. The lifecycle callbacks
   * registered in displayIssue maintain it, and while it is set, download failure dialogs are
   * skipped.
   */
  private boolean paused;

  /**
   * Readiness flags combined by markReady: true marks content and false marks image, and the
   * postponed transition is released once both are set. Nothing resets them.
   */
  private boolean contentReady;

  private boolean imageReady;

  /**
   * Optional; when it is set and reports availability, downloads and updates wait for its
   * confirmation instead of being posted directly.
   */
  private DownloadConfirmationCallback downloadConfirmationCallback;

  private DisplayMode displayMode;

  /**
   * All child views are looked up in onFinishInflate, and any of them can be absent from a given
   * layout, which is why each use checks for null.
   */
  ImageView thumbnailView;

  private TextView titleView;

  private TextView publicationNameView;

  TextView descriptionView;

  private View thumbnailContainer;

  /**
   * 主进度条
   */
  private ProgressBar progressBar;

  /**
   * 操作按钮，附带文字，背景等信息
   */
  private Button controlButton;

  /**
   * Progress bar animation started by updateDownloadProgress. It is cleared when it ends or is
   * replaced, and it is ended early when a download is cancelled.
   */
  ObjectAnimator progressAnimator;

  private ImageButton deleteButton;

  private ViewGroup buttonContainer;

  private LinearLayout previewIndicator;

  private ImageView ribbonIcon;

  private TextView ribbonText;

  /**
   * Built once by updateButtonAnimators after the first layout. The expanded set shows the delete
   * button beside a narrower control button; the collapsed set hides it and lets the control take
   * the full width.
   */
  private AnimatorSet expandedAnimatorSet;

  private AnimatorSet collapsedAnimatorSet;

  /**
   * Last set started; the animate methods compare against it to skip a transition to the state
   * already shown.
   */
  private AnimatorSet currentAnimator;

  private View subscribeButton;

  /**
   * Notified after markReady has started the postponed enter transition.
   */
  PendingTransitionListener pendingTransitionListener;

  /**
   * The constructors chain into the three-argument form; all setup happens later, in
   * onFinishInflate and displayIssueInMode.
   */
  public KioskIssueInfoView(Context context) {
    this(context, null);
  }

  public KioskIssueInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KioskIssueInfoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Resets the bar for the current state only. Idle and queued states hide it; downloading and
   * post-processing show it at the value ByteFormatter.toProgress gives for zero. Real progress
   * arrives later through updateDownloadProgress.
   */
  private void updateProgressBar() {
    if (progressBar == null) {
      return;
    }
    IssueState issueState = issueStateProvider.getIssueState(issue);
    switch (issueState) {
      case CURRENT:
      case OUTDATED:
      case UNAVAILABLE:
      case DOWNLOAD_FAILED:
      case DOWNLOAD_CANCELLED:
      case DOWNLOAD_QUEUED:
        progressBar.setVisibility(View.INVISIBLE);
        // The boolean selects the download or the post-processing scale, matching the flags passed
        // in onDownloadProgress (true) and onPostProcessingProgress (false).
        progressBar.setProgress(ByteFormatter.toProgress(0, true));
        break;
      case DOWNLOADING:
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(ByteFormatter.toProgress(0, true));
        progressBar.setIndeterminate(false);
        break;
      case POST_PROCESSING:
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(ByteFormatter.toProgress(0, false));
        progressBar.setIndeterminate(false);
        break;
    }
  }

  /**
   * Shows the ribbon for outdated or coming-soon issues and hides it otherwise. When an issue is
   * both, the update colours and text win, because isOutdated decides each choice.
   */
  private void updateRibbon() {
    if (issue == null || ribbonText == null || ribbonIcon == null) {
      return;
    }
    boolean isOutdated = issueStateProvider.getIssueState(issue) == IssueState.OUTDATED;
    if (!issue.isComingSoon() && !isOutdated) {
      ribbonText.setVisibility(View.GONE);
      ribbonIcon.setVisibility(View.GONE);
      return;
    }

    int backgroundColor = isOutdated ? ColorResources.kiosk_ribbon_update_background_color : ColorResources.kiosk_ribbon_coming_soon_background_color;
    int textColor = isOutdated ? ColorResources.kiosk_ribbon_update_text_color : ColorResources.kiosk_ribbon_coming_soon_text_color;
    int text = isOutdated ? PurpleResourceIds.update_available : PurpleResourceIds.coming_soon;
    int textColorInt = ContextCompat.getColor(getContext(), textColor);
    // mutate gives this icon its own drawable state, so the multiply tint does not spread to other
    // views that use the same resource.
    Drawable ribbonDrawable = ColorUtils.tintDrawableWithMode(getContext(), ribbonIcon.getDrawable().mutate(), backgroundColor, PorterDuff.Mode.MULTIPLY);
    ribbonIcon.setImageDrawable(ribbonDrawable);
    ribbonText.setText(text);
    ribbonText.setTextColor(textColorInt);
    ribbonText.setVisibility(View.VISIBLE);
    ribbonIcon.setVisibility(View.VISIBLE);

  }

  /**
   * Connectivity affects the control's enabled state and the subscribe button, so a lost
   * connection needs a full refresh.
   */
  @Override
  public void onConnectionLost() {
    refreshUi();
  }

  /**
   * Refreshes for any added Issue item, without comparing it to the displayed issue; other product
   * types are ignored.
   */
  @Override
  public void onSubscriptionAdded(ProductItem item) {
    if (item instanceof Issue) {
      refreshUi();
    }
  }

  @Override
  public void onPurchaseCompleted() {
    refreshUi();
  }

  /**
   * If billing drops while the issue is queued or downloading, both the issue and its preview
   * downloads are cancelled and the progress animation jumps to its end before the refresh. Other
   * states, including POST_PROCESSING, are only refreshed.
   */
  @Override
  public void onBillingDisconnected() {
    IssueState state = issueStateProvider.getIssueState(issue);
    switch (state) {
      case DOWNLOAD_QUEUED:
      case DOWNLOADING:
        issueStateProvider.cancelIssueDownload(issue);
        issueStateProvider.cancelIssueDownload(issue.getPreviewIssue());
        if (progressAnimator != null) {
          progressAnimator.end();
        }
        break;
      default:
        break;
    }

    refreshUi();
  }

  /**
   * 标题的文字
   */
  private Single<CharSequence> getFormattedIssueTitle() {
    // The work runs in a callable so it can be subscribed on the computation scheduler. It copies
    // the issue field into a local, so the rest of the callable works on one object even if
    // release clears the field meanwhile, and it yields an empty string when there is no issue.
    return Single.fromCallable(() -> {
      final Issue issue = this.issue;
      if (issue != null) {
        if (titleTemplate == null) {
          final String tmplString = getStringById(PurpleResourceIds.kiosk_issue_title_template);
          final String escapedTmpl = ByteFormatter.escapeTemplateValue(tmplString);
          // Unknown and null variables render as empty text rather than failing.
          titleTemplate = Mustache.compiler()
              .withFormatter(new TemplateFormatter())
              .defaultValue("")
              .nullValue("")
              .compile(escapedTmpl);
        }
        final Publication p = issue.getPublication();
        final List<PropertyEntity> publicationProperties = p.getProperties();
        final List<PropertyEntity> issueProperties = issue.getProperties();
        // Capacity is both property lists plus 8 for the fixed keys. Later puts win: issue
        // properties override publication properties and the fixed issue_id and issue_name. The
        // four fixed keys added after them override everything; for example, an issue property
        // named issue_pub_date is replaced by the formatted date.
        final Map<String, String> infosMap = new HashMap<>(publicationProperties.size() + 8 +
            issueProperties.size());
        infosMap.put("publication_id", p.getId());
        infosMap.put("publication_name", p.getName());
        for (final PropertyEntity entry : publicationProperties) {
          infosMap.put(entry.getName(), entry.getValue());
        }
        infosMap.put("issue_id", issue.getIssueId());
        infosMap.put("issue_name", issue.getName());
        for (final PropertyEntity entry : issueProperties) {
          infosMap.put(entry.getName(), entry.getValue());
        }
        infosMap.put("issue_content_length", IssueUtils.getFormattedContentLength(issue));
        infosMap.put("issue_number_of_pages", IssueUtils.getPagesText(getContext(), issue));
        // Medium date style in the default locale, so the same issue reads differently per device
        // language.
        infosMap.put("issue_pub_date", DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(issue.getPublicationDate()));
        infosMap.put("issue_description", issue.getDescription());
        // The rendered result is parsed as HTML, so the template string can carry markup.
        return Html.fromHtml(titleTemplate.execute(infosMap));
      }
      return "";
    });
  }

  /**
   * Builds the same variable map as the title, then chooses the description template. An issue
   * property named issue_info_<language> comes first, then issue_info_base, then the resource
   * template. Keys match regardless of case; for example, with a German locale a property
   * ISSUE_INFO_DE holding "Neu" becomes issue_info. A property named exactly issue_info, from the
   * publication or the issue, also lands in the map and blocks later language matches.
   */
  private Observable<CharSequence> getFormattedDescription() {
    return Observable.fromCallable(() -> {
      final Issue issue = this.issue;
      if (issue != null) {
        final Publication p = issue.getPublication();
        final List<PropertyEntity> publicationProperties = p.getProperties();
        final List<PropertyEntity> issueProperties = issue.getProperties();
        final Map<String, String> infosMap = new HashMap<>(publicationProperties.size() + 8 +
            issueProperties.size());

        // getLanguage yields only the language code, so regional variants of one language share a
        // key.
        final String localisedIssueInfoKey = String.format("issue_info_%s", Locale.getDefault().getLanguage());
        final String defaultIssueInfoKey = String.format("issue_info_%s", "base");

        infosMap.put("publication_id", p.getId());
        infosMap.put("publication_name", p.getName());
        for (final PropertyEntity entry : publicationProperties) {
          infosMap.put(entry.getName(), entry.getValue());
        }
        infosMap.put("issue_id", issue.getIssueId());
        infosMap.put("issue_name", issue.getName());
        String defaultInfo = "";
        for (final PropertyEntity entry : issueProperties) {
          final String entryKey = entry.getName();
          final String entryValue = entry.getValue();
          infosMap.put(entryKey, entryValue);
          if (!infosMap.containsKey("issue_info") &&
              localisedIssueInfoKey.equalsIgnoreCase(entryKey)) {
            infosMap.put("issue_info", entryValue);
          }
          if (!infosMap.containsKey("issue_info") &&
              defaultIssueInfoKey.equalsIgnoreCase(entryKey)) {
            // The base value is only remembered here and applied after the loop, so a localized
            // match anywhere in the list takes precedence over it, whatever the order.
            defaultInfo = entryValue;
          }
        }

        // An empty base value counts as absent, which leaves the resource template in charge.
        if (!infosMap.containsKey("issue_info") && !TextUtils.isEmpty(defaultInfo)) {
          infosMap.put("issue_info", defaultInfo);
        }

        infosMap.put("issue_content_length", IssueUtils.getFormattedContentLength(issue));
        infosMap.put("issue_number_of_pages", IssueUtils.getPagesText(getContext(), issue));
        infosMap.put("issue_pub_date", DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(issue.getPublicationDate()));
        infosMap.put("issue_description", issue.getDescription());

        String descriptionTemplate;
        if (infosMap.containsKey("issue_info")) {
          // The chosen info text itself becomes the template. It is escaped the same way as the
          // resource templates and prefixed with a fixed directive tag.
          descriptionTemplate = "{{% CONTENT_TYPE:TEXT }}" + ByteFormatter.escapeTemplateValue(infosMap.get("issue_info"));
        } else {
          descriptionTemplate = ByteFormatter.escapeTemplateValue(getDescriptionTemplate(issue));
        }
        // Compiled on every call, unlike the cached title template, because the template text
        // depends on the issue.
        com.samskivert.mustache.Template template = Mustache.compiler()
            .withFormatter(new TemplateFormatter())
            .defaultValue("")
            .nullValue("")
            .compile(descriptionTemplate);

        return Html.fromHtml(template.execute(infosMap));

      }
      return "";
    });
  }

  /**
   * Purchase mode covers both purchase screens; it changes the control label, style and click
   * action for paid issues that are not yet owned.
   */
  private boolean isPurchaseMode() {
    return displayMode == DisplayMode.PURCHASE || displayMode == DisplayMode.PURCHASE_SUBSCRIPTION;
  }

  /**
   * Opens the delete dialog only when the issue or its preview is in a deletable state. A missing
   * preview counts as UNAVAILABLE, so with no preview and a non-deletable issue the click does
   * nothing.
   */
  private void showDeleteConfirmation() {
    LOG.debug("onDeleteIssueClicked[view={}, issue={}]", deleteButton, issue);
    IssueState issueState = issueStateProvider.getIssueState(issue);
    PreviewIssue previewIssue = issue.getPreviewIssue();
    IssueState previewIssueState = previewIssue != null ? issueStateProvider.getIssueState(previewIssue) :
        IssueState.UNAVAILABLE;
    boolean shouldDeleteIssue = DELETABLE_STATES.contains(issueState);
    boolean shouldDeletePreview = DELETABLE_STATES.contains(previewIssueState);
    if (shouldDeleteIssue || shouldDeletePreview) {
      DeleteIssueDialogFragment.newInstance(issue)
          .show(hostFragment.getChildFragmentManager(), DeleteIssueDialogFragment.simpleName);
    }
  }

  /**
   * A paid issue that is not yet owned goes to the subscription screen for channel publications,
   * or to the paid issue dialog otherwise. Free or owned issues open their content and, when an
   * analytics listener exists, report an IssueSelectedEvent.
   */
  private void openIssue() {
    LOG.debug("onOpenIssueClicked[issue={}]", issue);
    Publication publication = issue.getPublication();
    boolean isPaid = issue.isPaid();
    boolean isOwned = kioskIssueManager.isIssuePurchased(issue);
    boolean isChannel = publication.hasProperty("channel", "true");
    if (isChannel && isPaid && !isOwned) {
      Fragment fragment = issueFragmentFactory.createSubscriptionFragment();
      kioskNavigator.openFragment(fragment);
    } else if (isPaid && !isOwned) {
      final boolean isPurchaseOptionsAvailable = PurchaseChecker.isPurchaseOptionsAvailable(issue, appSettings);
      PaidIssueDialogFragment dialog = PaidIssueDialogFragment.newInstance(issue, isPurchaseMode(), isPurchaseOptionsAvailable);
      dialog.show(hostFragment.getChildFragmentManager(), PaidIssueDialogFragment.TAG);
    } else {
      openContent(issue, isOwned, isChannel);
      KioskAnalytics analytics = kioskNavigator.getKioskEventListener();
      if (analytics != null) {
        analytics.onActionEvent(new IssueSelectedEvent(issue));
      }
    }
  }

  /**
   * Starts the preview activity with a shared element transition of the thumbnail container and,
   * from API 21, the system bar backgrounds; it does nothing unless the context is an Activity. It
   * uses request code 10, while purchaseIssue in PREVIEW mode finishes with result code 11.
   */
  @SuppressWarnings("unchecked")
  private void openIssueWithTransition() {
    if (!(getContext() instanceof Activity)) {
      return;
    }
    Activity activity = (Activity) getContext();
    Intent intent = KioskIssuePreviewActivity.createIntent(getContext(), issue);
    // Here we build the Pair for the shared element transition
    List<Pair> pairList = new ArrayList<>();
    if (this.thumbnailContainer != null) {
      String imageTransitionName = ViewCompat.getTransitionName(this.thumbnailContainer);
      pairList.add(new Pair<>(this.thumbnailContainer, imageTransitionName));
    }
    if (Build.VERSION.SDK_INT >= 21) {
      // Hide the toolbar if its parent has been scrolled out of view
      View decor = activity.getWindow().getDecorView();
      final View toolbar = decor.findViewById(ViewIds.toolbar);
      final View toolbarParent = (View) toolbar.getParent();
      // The parent's Y turns negative once it is scrolled up. For example, Y -120 with height 120
      // gives 120 >= 120, so the toolbar is fully off screen and is hidden on the next message
      // loop pass.
      if (-toolbarParent.getY() >= toolbarParent.getHeight()) {
        toolbar.post(() -> toolbar.setVisibility(View.INVISIBLE));
      }
      // Add the status bar and navigation bar backgrounds, but only if these views exist
      View statusBar = decor.findViewById(android.R.id.statusBarBackground);
      if (statusBar != null) {
        pairList.add(new Pair<>(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
      }
      View navBar = decor.findViewById(android.R.id.navigationBarBackground);
      if (navBar != null) {
        pairList.add(new Pair<>(navBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
      }
    }
    // makeSceneTransitionAnimation takes varargs, so the list is copied into an array of matching
    // size.
    Pair[] pairs = new Pair[pairList.size()];
    pairs = pairList.toArray(pairs);
    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
        pairs);
    ActivityCompat.startActivityForResult(activity, intent, 10,
        options.toBundle());
  }

  /**
   * Starts billing in purchase mode, when isEntitled is false, or when direct purchase alongside
   * other options is enabled. Otherwise, PREVIEW mode hands the request back to the calling
   * activity, and other modes open the issue fragment with false as its second argument, where the
   * subscribe button passes true.
   */
  private void purchaseIssue() {
    LOG.debug("onPurchaseClicked[issue={}]", issue);
    boolean isPurchaseMode = isPurchaseMode();
    boolean isNoEntitlement = !isEntitled();
    boolean hasSubscriptionButton = appSettings.isDirectPurchaseWithOtherOptionsEnabled();
    if (isPurchaseMode || isNoEntitlement || hasSubscriptionButton) {
      kioskIssueManager.purchase((Activity) getContext(), issue.getProductId());
    } else if (displayMode == DisplayMode.PREVIEW) {
      if (getContext() instanceof FragmentActivity) {
        FragmentActivity activity = (FragmentActivity) getContext();
        Intent data = new Intent();
        data.setAction("SHOW_PURCHASE_SCREEN");
        data.putExtra("EXTRA_ISSUE_CONTENT_ID", issue.getIssuePath());
        data.putExtra("EXTRA_ISSUE_ID", issue.getIssueId());
        // Returns result code 11 with the SHOW_PURCHASE_SCREEN action and the issue path and id,
        // then finishes after the shared element transition; with any other context type nothing
        // happens.
        activity.setResult(11, data);
        activity.supportFinishAfterTransition();
      }
    } else {
      Fragment issueFragment = issueFragmentFactory.createIssueFragment(issue.getIssuePath(), false);
      kioskNavigator.openFragment(issueFragment);
    }
  }

  private void showUpdateDialog() {
    NewVersionDialogFragment dialogFragment = NewVersionDialogFragment.newInstance(issue);
    dialogFragment.show(hostFragment.getChildFragmentManager(), NewVersionDialogFragment.TAG);
  }

  /**
   * Uses the same confirmation path as startDownload: with an available confirmation callback the
   * update waits for confirmation, otherwise it is posted to this view's message queue rather than
   * run inside the click.
   */
  private void requestIssueUpdate() {
    LOG.debug("onUpdateIssueClicked[issue={}]", issue);
    Runnable confirmedRunnable = () -> {
      issueStateProvider.updateIssue(issue);
    };
    if (downloadConfirmationCallback != null
        && downloadConfirmationCallback.isConfirmationAvailable()) {
      downloadConfirmationCallback.requestConfirmation(confirmedRunnable);
    } else {
      post(confirmedRunnable);
    }
  }

  /**
   * Shows the subscribe button only if subscribing is enabled and possible for this issue.
   */
  private void updateSubscribeButton() {
    // All five conditions must hold. hasPreviewOrOutdated is true unless the issue is coming soon
    // with no content, so a coming-soon issue with an empty content list hides the button even
    // when it is paid, unowned and subscribable.
    if (subscribeButton != null) {
      boolean subscribeEnabled = appSettings.isTeaserSubscriptionButtonEnabled();
      boolean hasSubscriptions = !issue.getPublication().getSubscriptions().isEmpty();
      boolean isPaidAndNotOwned = issue.isPaid() && !kioskIssueManager.isIssuePurchased(issue);
      boolean hasPreviewOrOutdated = !issue.isComingSoon() || !issue.getContent().isEmpty();
      boolean isConnected = ByteFormatter.isNetworkAvailable(getContext());
      if (subscribeEnabled && isConnected && hasSubscriptions && isPaidAndNotOwned && hasPreviewOrOutdated) {
        subscribeButton.setVisibility(View.VISIBLE);
      } else {
        subscribeButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * A preview in any deletable state (current, outdated, cancelled or failed) shows the indicator;
   * any other preview state hides it.
   */
  private void updatePreviewIndicator() {
    if (previewIndicator == null) {
      return;
    }
    PreviewIssue previewIssue = issue.getPreviewIssue();
    IssueState state = issueStateProvider.getIssueState(previewIssue);
    if (DELETABLE_STATES.contains(state)) {
      previewIndicator.setVisibility(View.VISIBLE);
    } else {
      previewIndicator.setVisibility(View.GONE);
    }
  }

  /**
   * Animated form of updateUi, used by the listener callbacks; displayIssueInMode and the first
   * layout call updateUi directly.
   */
  private void refreshUi() {
    updateUi(true);
  }

  /**
   * Label, style and enabled state are updated only while updateControlVisibility keeps the button
   * in play, so a hidden button keeps its previous text. animateForState runs last; with animate
   * false, the button widths jump to their final values.
   */
  void updateUi(boolean animate) {
    if (issue == null) {
      LOG.warn("updateUiAccordingToDownloadState for null Issue");
      return;
    }
    IssueState state = issueStateProvider.getIssueState(issue);
    updateProgressBar();
    updateRibbon();
    updatePreviewIndicator();
    if (updateControlVisibility(issue, state)) {
      updateControlLabel(issue, state);
      updateControlStyle(issue, state);
      updateControlEnabled(state);
    }
    updateSubscribeButton();
    animateForState(animate);
  }

  @Override
  public void onSubscriptionCodeResult(String purchaseToken, Receipt receipt) {
    refreshUi();
  }

  @Override
  public void onNetworkChanged(NetworkType type) {
    refreshUi();
  }

  @Override
  public void onRestoreCompleted() {
    refreshUi();
  }

  @Override
  public void onSubscriptionCompleted() {
    refreshUi();
  }

  /**
   * Registers for application-wide activity lifecycle callbacks so the paused flag can follow the
   * host activity, then displays in KIOSK mode. Calling displayIssueInMode directly skips this
   * registration, while release unregisters in either case.
   */
  public void displayIssue(Issue issue, Fragment fragment) {
    ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
    displayIssueInMode(issue, fragment, DisplayMode.KIOSK);
  }

  /**
   * Ignored until all three views and both sets exist, and when expanding is already the current
   * target. The previous set is cancelled. With animate false, the new set is started and ended at
   * once, which applies its final values without visible motion.
   */
  private void animateToExpanded(boolean animate) {
    if (deleteButton == null || controlButton == null || buttonContainer == null ||
        expandedAnimatorSet == null || collapsedAnimatorSet == null ||
        currentAnimator == expandedAnimatorSet) {
      return;
    }
    if (currentAnimator != null) {
      currentAnimator.cancel();
    }
    currentAnimator = expandedAnimatorSet;
    currentAnimator.start();
    if (!animate) {
      currentAnimator.end();
    }
  }

  /**
   * Mirror of animateToExpanded for the collapsed set, which shrinks the delete button and its
   * margin to zero.
   */
  private void animateToCollapsed(boolean animate) {
    if (deleteButton == null || controlButton == null || buttonContainer == null ||
        expandedAnimatorSet == null || collapsedAnimatorSet == null ||
        currentAnimator == collapsedAnimatorSet) {
      return;
    }
    if (currentAnimator != null) {
      currentAnimator.cancel();
    }
    currentAnimator = collapsedAnimatorSet;
    currentAnimator.start();
    if (!animate) {
      currentAnimator.end();
    }
  }

  /**
   * Expanded, with the delete button, for exactly the DELETABLE_STATES; collapsed while queued,
   * downloading, post-processing or unavailable.
   */
  private void animateForState(boolean animate) {
    IssueState state = issueStateProvider.getIssueState(issue);
    switch (state) {
      case CURRENT:
      case OUTDATED:
        animateToExpanded(animate);
        break;
      case DOWNLOAD_QUEUED:
      case DOWNLOADING:
      case POST_PROCESSING:
        animateToCollapsed(animate);
        break;
      case DOWNLOAD_FAILED:
      case DOWNLOAD_CANCELLED:
        animateToExpanded(animate);
        break;
      case UNAVAILABLE:
        animateToCollapsed(animate);
        break;
    }
  }

  /**
   * A thumbnail click opens the preview. Control clicks go through openIssue for channel
   * publications outside SINGLE_ISSUE mode and otherwise act by IssueState. Delete and subscribe
   * clicks open their dialog or screen. Clicks after release are ignored because issue is null.
   */
  @Override
  public void onClick(View view) {
    if (issue == null) return;
    int id = view.getId();
    if (id == ViewIds.img_issue_thumb) {
      openIssueWithTransition();
    } else if (id == ViewIds.btn_issue_control) {
      IssueState issueState = issueStateProvider.getIssueState(issue);
      Publication publication = issue.getPublication();
      boolean isChannel = publication.hasProperty("channel", "true");
      if (isChannel && displayMode != DisplayMode.SINGLE_ISSUE) {
        openIssue();
      } else {
        final boolean isOwned = kioskIssueManager.isIssuePurchased(issue);
        final boolean isPaid = issue.isPaid();
        final boolean isPaidAndNotOwned = isPaid && !isOwned;
        switch (issueState) {
          case UNAVAILABLE:
          case DOWNLOAD_FAILED:
          case DOWNLOAD_CANCELLED:
            // For a paid issue that is not purchased, KIOSK mode with always-open-preview opens
            // the preview instead of purchasing. Free or owned issues start the download, which
            // also serves as retry after a failure and as resume after a cancel.
            if (isPaid && !kioskIssueManager.isIssuePurchased(issue)) {
              if (appSettings.isAlwaysOpenKioskPreview() && displayMode == DisplayMode.KIOSK) {
                openIssueWithTransition();
              } else {
                purchaseIssue();
              }
            } else {
              startDownload(view, issue);
            }
            break;
          case DOWNLOAD_QUEUED:
          case DOWNLOADING:
            cancelDownload(view);
            break;
          case OUTDATED:
            // A paid issue that is not owned goes through openIssue, which shows the paid dialog
            // or the subscription screen. SINGLE_ISSUE mode updates directly; other modes ask
            // first with the new version dialog.
            if (isPaidAndNotOwned) {
              openIssue();
            } else if (displayMode == DisplayMode.SINGLE_ISSUE) {
              requestIssueUpdate();
            } else {
              showUpdateDialog();
            }
            break;
          case CURRENT:
            // Purchase mode offers to buy a downloaded but unowned paid issue; otherwise openIssue
            // decides between opening it and a purchase prompt.
            if (isPurchaseMode() && isPaidAndNotOwned) {
              purchaseIssue();
            } else {
              openIssue();
            }
            break;
          case POST_PROCESSING:
            // NOP since button is disabled during this state anyway
            break;
        }
      }
    } else if (id == ViewIds.btn_delete_issue) {
      showDeleteConfirmation();
    } else if (id == ViewIds.btn_issue_subscribe) {
      // With the custom subscription UI the subscription fragment opens; otherwise the issue
      // fragment opens with true as its second argument.
      Fragment subscriptionFragment = appSettings.isSubscriptionCustomUiEnabled() ? issueFragmentFactory.createSubscriptionFragment() :
          issueFragmentFactory.createIssueFragment(issue.getIssuePath(), true);
      kioskNavigator.openFragment(subscriptionFragment);
    }
  }

  @Override
  public void onContentPackageStateChanged(ContentPackage contentPackage, ContentPackageState oldState, ContentPackageState newState, Object data) {
    // Content events arrive for every package, so only this issue's path or its preview's path is
    // handled. After the refresh, the progress bar is set for the new state, and a failure can
    // show one dialog chosen by exception type and cause.
    String packageId = contentPackage.getId();
    PreviewIssue previewIssue = issue.getPreviewIssue();
    boolean hasPreviewIssue = previewIssue != null;
    if (packageId.equals(issue.getIssuePath()) ||
        hasPreviewIssue && packageId.equals(previewIssue.getIssuePath())) {
      refreshUi();
      if (progressBar == null) {
        return;
      }
      switch (newState) {
        case DOWNLOAD_CANCELLED:
          progressBar.setVisibility(View.INVISIBLE);
          progressBar.setIndeterminate(false);
          break;
        case DOWNLOAD_COMPLETE:
          progressBar.setIndeterminate(false);
          progressBar.setVisibility(View.INVISIBLE);
          break;
        case DOWNLOAD_FAILED:
          progressBar.setVisibility(View.INVISIBLE);
          progressBar.setIndeterminate(false);
          // When skipped, the failure still shows through the refresh above, only without a
          // dialog.
          if (paused || hostFragment == null || !hostFragment.isResumed()) {
            // fragment is currently pausing or is not resumed.
            break;
          }
          FragmentManager fm = hostFragment.getChildFragmentManager();
          // Insufficient space, a missing file, unavailable content or a server error, and any
          // other cause each lead to a different dialog. Data that is neither a DownloadException
          // nor an ExtractionException shows no dialog.
          if (data instanceof DownloadException) {
            Throwable cause = ((DownloadException) data).getCause();
            if (cause instanceof InsufficientSpaceDetails) {
              LOG.debug("Not enough space to download: {}", cause.toString());
              DialogHelper.showDialog(fm, NotEnoughSpaceDialogFragment.TAG, () -> NotEnoughSpaceDialogFragment.newInstance((InsufficientSpaceDetails) cause, false));
            } else if (cause instanceof FileNotFoundException) {
              DialogHelper.showDialog(fm, KioskNotFoundDialogFragment.TAG, () -> KioskNotFoundDialogFragment.newInstance(contentPackage));
            } else if (cause instanceof ContentUnavailableException || cause instanceof ServerException) {
              // For an issue whose access kind is OwnedKind, the login is verified on the io
              // scheduler. After success, the download starts again when read-permission renewal
              // is enabled; errors are only logged.
              if (kioskIssueManager.getIssueAccessKind(issue) instanceof OwnedKind) {
                // owned: refresh the entitlements
                entitlementManager.verifyLogin()
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess(result -> {
                      if (appSettings.isRenewReadPermissionEnabled()) {
                        startDownload(controlButton, issue);
                      }
                    }).subscribe(result -> { }, error -> LOG.warn("Error verifying login", error));
              } else {
                // otherwise show the paid issue dialog
                DialogHelper.showDialog(fm, PaidIssueDialogFragment.TAG, () -> {
                  // The entitlement check runs when the dialog is built and fills the third
                  // argument, which openIssue fills with purchase option availability instead.
                  boolean isEntitled = isEntitled();
                  return PaidIssueDialogFragment.newInstance(issue, isPurchaseMode(), isEntitled);
                });
              }
            } else {
              // Any other download cause falls back to the generic unknown-error dialog.
              DialogHelper.showDialog(fm, DownloadUnknownErrorDialogFragment.TAG, DownloadUnknownErrorDialogFragment::newInstance);
            }
          } else if (data instanceof ExtractionException) {
            Throwable cause = ((ExtractionException) data).getCause();
            if (cause instanceof InsufficientSpaceDetails) {
              LOG.debug("Not enough space to extract: {}", cause.toString());
              // The final true marks the extraction case; the download case above passes false.
              DialogHelper.showDialog(fm, NotEnoughSpaceDialogFragment.TAG, () -> NotEnoughSpaceDialogFragment.newInstance((InsufficientSpaceDetails) cause, true));
            } else {
              LOG.warn("Error during extraction");
              DialogHelper.showDialog(fm, ExtractionErrorDialogFragment.TAG, ExtractionErrorDialogFragment::newInstance);
            }
          }
          break;
        case DOWNLOAD_IN_PROGRESS:
          progressBar.setVisibility(View.VISIBLE);
          progressBar.setIndeterminate(false);
          break;
        case DOWNLOAD_POST_PROCESSING:
          progressBar.setVisibility(View.VISIBLE);
          progressBar.setIndeterminate(false);
          break;
      }
    }
  }

  @Override
  public void onDownloadProgress(ContentPackage contentPackage, int progress, long bytesLoaded, long bytesTotal) {
    // Download progress animates over 1000 ms, post-processing progress over 100 ms.
    updateDownloadProgress(contentPackage, ByteFormatter.toProgress(progress, true), 1000L);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  protected void onFinishInflate() {
    // Each view is optional; listeners, tint and progress colour are applied only to the views the
    // layout provides.
    super.onFinishInflate();
    thumbnailView = findViewById(ViewIds.img_issue_thumb);
    titleView = findViewById(ViewIds.txt_issue_title);
    publicationNameView = findViewById(ViewIds.txt_issue_publication_name);
    descriptionView = findViewById(ViewIds.txt_issue_description);
    controlButton = findViewById(ViewIds.btn_issue_control);
    subscribeButton = findViewById(ViewIds.btn_issue_subscribe);
    previewIndicator = (LinearLayout) ViewUtils.findView(this, ViewIds.preview_available_indicator);
    if (descriptionView != null) {
      descriptionView.setMovementMethod(new ScrollingMovementMethod());
      // Lets the description scroll inside a scrolling parent: on ACTION_DOWN the parent is told
      // not to intercept, and on up or cancel that is lifted again. Returning false leaves the
      // event to the TextView's own scrolling.
      descriptionView.setOnTouchListener((view, motionEvent) -> {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          // Disallow the touch request for parent scroll on touch of information view
          descriptionView.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
            || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
          // Allow the touch request for parent scroll on touch of information view
          descriptionView.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
      });
    }
    if (controlButton != null) {
      controlButton.setOnClickListener(this);
    }
    if (subscribeButton != null) {
      subscribeButton.setOnClickListener(this);
    }
    deleteButton = findViewById(ViewIds.btn_delete_issue);
    if (deleteButton != null) {
      deleteButton.setOnClickListener(this);
      Drawable icon = ColorUtils.tintDrawableWithStateList(getContext(),
          deleteButton.getDrawable(), ColorResources.btn_delete_issue_icon);
      deleteButton.setImageDrawable(icon);
    }
    progressBar = findViewById(ViewIds.progress_download);
    if (progressBar != null) {
      IssueUtils.applyProgressColor(progressBar);
    }
    buttonContainer = findViewById(ViewIds.container_buttons);
    thumbnailContainer = findViewById(ViewIds.container_issue_thumb);

    ribbonIcon = findViewById(ViewIds.img_issue_ribbon);
    ribbonText = findViewById(ViewIds.txt_issue_ribbon);

    // One-shot listener: button widths are known only after the first layout, so it removes
    // itself, builds the animators and posts a non-animated updateUi to apply the current state
    // after that layout pass.
    addOnLayoutChangeListener(new OnLayoutChangeListener() {

      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        removeOnLayoutChangeListener(this);
        updateButtonAnimators();
        post(() -> updateUi(false));
      }

    });
  }

  /**
   * Builds both animator sets once, when all three views exist and neither set does. Example: a
   * container 400 wide with 16 padding each side gives maxWidth 368; a delete button 48 wide with
   * an 8 margin gives expandedWidth 312. Expanding moves the control from 368 to 312 and the
   * delete button to width 48 and margin 8. Collapsing reverses the control and zeroes the delete
   * width and margin. Single-value animators start from the property's current value.
   */
  void updateButtonAnimators() {
    ViewGroup buttonContainer = this.buttonContainer;
    Button controlButton = this.controlButton;
    ImageButton deleteButton = this.deleteButton;
    boolean needsInitialization = buttonContainer != null && controlButton != null && deleteButton != null;
    boolean hasExpandedAnimatorSet = expandedAnimatorSet != null && collapsedAnimatorSet != null;
    if (needsInitialization && !hasExpandedAnimatorSet) {
      int maxWidth = buttonContainer.getWidth() - buttonContainer.getPaddingStart() - buttonContainer.getPaddingEnd();
      int deleteButtonWidth = deleteButton.getWidth();
      int deleteButtonLeftMargin = ((MarginLayoutParams) deleteButton.getLayoutParams()).leftMargin;
      int expandedWidth = maxWidth - deleteButtonWidth - deleteButtonLeftMargin;
      ObjectAnimator controlExpandAnimator = ObjectAnimator.ofInt(controlButton, WIDTH_PROPERTY, maxWidth, expandedWidth);
      ObjectAnimator deleteExpandAnimator = ObjectAnimator.ofInt(deleteButton, WIDTH_PROPERTY, deleteButtonWidth);
      ObjectAnimator deleteMarginAnimator = ObjectAnimator.ofInt(deleteButton, LEFT_MARGIN_PROPERTY, deleteButtonLeftMargin);
      expandedAnimatorSet = new AnimatorSet();
      expandedAnimatorSet.playTogether(controlExpandAnimator, deleteExpandAnimator, deleteMarginAnimator);
      ObjectAnimator controlCollapseAnimator = ObjectAnimator.ofInt(controlButton, WIDTH_PROPERTY, expandedWidth, maxWidth);
      ObjectAnimator deleteCollapseAnimator = ObjectAnimator.ofInt(deleteButton, WIDTH_PROPERTY, 0);
      ObjectAnimator deleteCollapseMarginAnimator = ObjectAnimator.ofInt(deleteButton, LEFT_MARGIN_PROPERTY, 0);
      collapsedAnimatorSet = new AnimatorSet();
      collapsedAnimatorSet.playTogether(controlCollapseAnimator, deleteCollapseAnimator, deleteCollapseMarginAnimator);
    }
  }

  /**
   * In PREVIEW mode, a missing thumbnail counts as image ready, so the postponed transition is not
   * held back; other modes ignore it.
   */
  void onThumbnailMissing() {
    if (displayMode == DisplayMode.PREVIEW) {
      markReady(false);
    }
  }

  public void setDownloadConfirmationCallback(DownloadConfirmationCallback downloadConfirmationCallback) {
    this.downloadConfirmationCallback = downloadConfirmationCallback;
  }

  public void setPendingTransitionListener(PendingTransitionListener pendingTransitionListener) {
    this.pendingTransitionListener = pendingTransitionListener;
  }

  @Override
  public void onPostProcessingProgress(ContentPackage contentPackage, int progress, long bytesProcessed, long bytesTotal) {
    updateDownloadProgress(contentPackage, ByteFormatter.toProgress(progress, false), 100L);
  }

  @Override
  public void onSubscriptionRemoved(ProductItem item) {
    // Unlike onSubscriptionAdded, removal refreshes only when it concerns the displayed issue.
    if (item instanceof Issue && item.equals(issue)) {
      refreshUi();
    }
  }

  @Override
  public void onPurchaseStarted() {
  }

  @Override
  public void onBillingFailed(String productId, BillingServiceStrategy.BillingListener.FailureReason reason) {
    LOG.warn("onPurchaseFailure[productId={}, reason={}]", productId, reason);
    if (reason == BillingServiceStrategy.BillingListener.FailureReason.BILLING_UNAVAILABLE) {
      // Only BILLING_UNAVAILABLE for this view's own product id shows a dialog, since each
      // registered view receives the same failure; other reasons are only logged.
      if (hostFragment != null && issue != null && productId.equals(issue.getProductId())) {
        DialogHelper.showDialog(hostFragment.getChildFragmentManager(), BillingUnavailableDialogFragment.TAG, BillingUnavailableDialogFragment::newInstance);
      }
    }
  }

  /**
   * Sets the button's visibility for the mode and returns true when the label, style and enabled
   * state should still be updated. SINGLE_ISSUE returns true without touching visibility.
   * PURCHASE_SUBSCRIPTION shows the button for purchased issues and otherwise only in CURRENT.
   * PURCHASE hides it for an undownloaded issue without a product id. SEARCH hides it in a
   * single-issue app. Every other case shows it.
   */
  private boolean updateControlVisibility(final Issue issue, final IssueState state) {
    if (controlButton == null) {
      return false;
    }
    if (displayMode == DisplayMode.SINGLE_ISSUE) {
      return true;
    } else if (displayMode == DisplayMode.SEARCH) {
      final AppType type = appSettings.getAppType();
      if (type == AppType.SINGLE_ISSUE) {
        controlButton.setVisibility(View.GONE);
        return false;
      }
    } else if (displayMode == DisplayMode.PURCHASE_SUBSCRIPTION) {
      if (kioskIssueManager.isIssuePurchased(issue)) {
        controlButton.setVisibility(View.VISIBLE);
        return true;
      } else {
        switch (state) {
          case CURRENT:
            controlButton.setVisibility(View.VISIBLE);
            break;
          case UNAVAILABLE:
          case DOWNLOAD_FAILED:
          case DOWNLOAD_CANCELLED:
          case DOWNLOAD_QUEUED:
          case DOWNLOADING:
          case OUTDATED:
          case POST_PROCESSING:
            controlButton.setVisibility(View.GONE);
            break;
        }
        // Returns true only for CURRENT, matching the visibility just set.
        return IssueState.CURRENT.equals(state);
      }
    } else if (displayMode == DisplayMode.PURCHASE &&
        TextUtils.isEmpty(issue.getProductId()) &&
        state == IssueState.UNAVAILABLE) {
      // hide control button if no purchase id is set and the issue needs to be downloaded
      controlButton.setVisibility(View.GONE);
      return false;
    }
    controlButton.setVisibility(View.VISIBLE);
    return true;
  }

  /**
   * A coming-soon issue with no content is labelled coming soon in any state. Example for
   * UNAVAILABLE: a channel outside SINGLE_ISSUE reads open; a paid, unowned issue shows
   * String.valueOf of its price, or the purchase text when it has none; any other issue reads
   * download.
   */
  private void updateControlLabel(final Issue issue, final IssueState state) {
    if (controlButton == null) {
      return;
    }
    if (issue.isComingSoon() && issue.getContent().isEmpty()) {
      controlButton.setText(PurpleResourceIds.coming_soon);
      return;
    }
    final boolean isChannel = issue.getPublication().hasProperty("channel", "true");
    final boolean isOwned = kioskIssueManager.isIssuePurchased(issue);
    final boolean isPaid = issue.isPaid();
    final boolean hasPrice = issue.getPrice() != null;
    switch (state) {
      case UNAVAILABLE:
        if (isChannel && displayMode != DisplayMode.SINGLE_ISSUE) {
          controlButton.setText(PurpleResourceIds.open_issue);
        } else if (isPaid && !isOwned) {
          if (hasPrice) {
            controlButton.setText(String.valueOf(issue.getPrice()));
          } else {
            controlButton.setText(PurpleResourceIds.purchase);
          }
        } else {
          controlButton.setText(PurpleResourceIds.download);
        }
        break;
      case DOWNLOAD_FAILED:
        controlButton.setText(PurpleResourceIds.retry);
        break;
      case DOWNLOAD_CANCELLED:
        controlButton.setText(PurpleResourceIds.resume);
        break;
      case DOWNLOAD_QUEUED:
        controlButton.setText(PurpleResourceIds.queued);
        break;
      case DOWNLOADING:
        controlButton.setText(PurpleResourceIds.pause);
        break;
      case OUTDATED:
        if (displayMode == DisplayMode.SINGLE_ISSUE) {
          controlButton.setText(PurpleResourceIds.issue_update);
        } else {
          controlButton.setText(PurpleResourceIds.open_issue);
        }
        break;
      case CURRENT:
        if (isPurchaseMode() && isPaid && !isOwned) {
          if (hasPrice) {
            controlButton.setText(String.valueOf(issue.getPrice()));
          } else {
            controlButton.setText(PurpleResourceIds.purchase);
          }
        } else {
          controlButton.setText(PurpleResourceIds.open_issue);
        }
        break;

      case POST_PROCESSING:
        controlButton.setText(PurpleResourceIds.install);
        break;
    }
  }

  /**
   * Only two looks: the plain kiosk style, and the content-available style for CURRENT or OUTDATED
   * issues that are not waiting to be bought in purchase mode.
   */
  private void updateControlStyle(final Issue issue, final IssueState state) {
    if (controlButton == null) {
      return;
    }
    if (issue.isComingSoon() && issue.getContent().isEmpty()) {
      controlButton.setTextColor(ContextCompat.getColorStateList(getContext(),
          ColorResources.btn_kiosk_text_color));
      controlButton.setBackgroundResource(DrawableIds.btn_kiosk);
    } else {
      switch (state) {
        case UNAVAILABLE:
        case DOWNLOAD_FAILED:
        case DOWNLOAD_CANCELLED:
        case DOWNLOAD_QUEUED:
        case DOWNLOADING:
        case POST_PROCESSING:
          controlButton.setTextColor(ContextCompat.getColorStateList(getContext(),
              ColorResources.btn_kiosk_text_color));
          controlButton.setBackgroundResource(DrawableIds.btn_kiosk);
          break;
        case OUTDATED:
        case CURRENT:
          final boolean isOwned = kioskIssueManager.isIssuePurchased(issue);
          final boolean isPaid = issue.isPaid();
          if (isPurchaseMode() && isPaid && !isOwned) {
            controlButton.setTextColor(ContextCompat.getColorStateList(getContext(),
                ColorResources.btn_kiosk_text_color));
            controlButton.setBackgroundResource(DrawableIds.btn_kiosk);
          } else {
            controlButton.setTextColor(ContextCompat.getColorStateList(getContext(),
                ColorResources.btn_kiosk_content_available_text_color));
            controlButton.setBackgroundResource(DrawableIds.btn_kiosk_content_available);
          }
          break;
      }
    }
  }

  /**
   * No content disables the button outright. Otherwise CURRENT and OUTDATED stay enabled unless
   * the preview is downloading, POST_PROCESSING is disabled, and all other states also need a
   * connection. For example, a DOWNLOADING issue offline cannot be paused from this button.
   */
  private void updateControlEnabled(final IssueState state) {
    if (controlButton == null) {
      return;
    }
    if (issue.getContent().isEmpty()) {
      controlButton.setEnabled(false);
    } else {
      final boolean hasNetwork = connectivityMonitor.isConnected();
      PreviewIssue previewIssue = issue.getPreviewIssue();
      final boolean isDownloadingPreview = previewIssue != null &&
          DOWNLOADING_STATES.contains(issueStateProvider.getIssueState(previewIssue));

      boolean enabled;
      switch (state) {
        case CURRENT:
        case OUTDATED:
          enabled = !isDownloadingPreview;
          break;
        case POST_PROCESSING:
          enabled = false;
          break;
        default:
          enabled = !isDownloadingPreview && hasNetwork;
          break;
      }
      controlButton.setEnabled(enabled);
    }
  }

  /**
   * Picks the coming-soon or the regular description template resource; used only when no
   * issue_info value applies.
   */
  private String getDescriptionTemplate(final Issue issue) {
    if (issue.isComingSoon()) {
      return getStringById(PurpleResourceIds.kiosk_issue_coming_soon_description_template);
    } else {
      return getStringById(PurpleResourceIds.kiosk_issue_description_template);
    }

  }

  /**
   * Builds the content bundle with ownership, adds the channel presenter name for channel
   * publications, nests the issue info bundle under EXTRA_CONTENT_METADATA, and opens the page
   * with the version reported by issueStateProvider.
   */
  private void openContent(final IssueBase issue, final boolean isOwned, final boolean isChannel) {
    Bundle contentConfig = IssueUtils.createIssueBundle(issue, null, isOwned);
    if (isChannel) {
      contentConfig.putString("EXTRA_CONTENT_PRESENTER", "ChannelContentPresenter");
    }
    Bundle metadataConfig = IssueUtils.createIssueInfoBundle(issue);
    contentConfig.putBundle("EXTRA_CONTENT_METADATA", metadataConfig);
    kioskNavigator.openPage(issue.getIssuePath(), issueStateProvider.getIssueVersion(issue), issue.getDisplayName2(), contentConfig);
  }

  /**
   * Resets the bar to 0 first because updateDownloadProgress animates only upward, so the first
   * progress event then animates from zero. It makes the same updateIssue call as an update,
   * either after confirmation or posted to the view's queue.
   */
  private void startDownload(final View view, final IssueBase issue) {
    LOG.debug("onDownloadIssueClicked[view={}, issue={}]", view, issue);
    if (progressBar != null) {
      progressBar.setProgress(0);
    }
    Runnable confirmedRunnable = () -> {
      issueStateProvider.updateIssue(issue);
    };
    if (downloadConfirmationCallback != null && downloadConfirmationCallback.isConfirmationAvailable()) {
      downloadConfirmationCallback.requestConfirmation(confirmedRunnable);
    } else {
      post(confirmedRunnable);
    }
  }

  /**
   * Cancels both the issue and its preview, jumps any progress animation to its end, refreshes,
   * and only then disables the button, so the refresh's enable rule cannot re-enable it before the
   * next update.
   */
  private void cancelDownload(final View view) {
    LOG.debug("onCancelIssueDownloadClicked[view={}, issue={}]", view, issue);
    issueStateProvider.cancelIssueDownload(issue);
    issueStateProvider.cancelIssueDownload(issue.getPreviewIssue());
    if (progressAnimator != null) {
      progressAnimator.end();
    }
    refreshUi();
    if (controlButton != null) {
      controlButton.setEnabled(false);
    }
  }

  /**
   * 标记，告知activity，content和image都ok了，可以发动转场动画了。
   */
  public void markReady(final boolean contentOrImage) {
    // Once both flags are set, a one-shot pre-draw listener starts the activity's postponed enter
    // transition just before the next frame and then notifies the pending transition listener. The
    // cast requires the context to be a FragmentActivity.
    if (contentOrImage) {
      contentReady = true;
    } else {
      imageReady = true;
    }
    if (contentReady && imageReady) {
      getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          // Removed first so each listener starts the transition once; returning true lets the
          // frame draw.
          getViewTreeObserver().removeOnPreDrawListener(this);
          ((FragmentActivity) getContext()).supportStartPostponedEnterTransition();
          if (pendingTransitionListener != null) {
            pendingTransitionListener.onPendingTransition();
          }
          return true;
        }
      });
    }
  }

  @Override
  public void onSubscriptionStarted() {
  }

  @Override
  public void onRestoreStarted() {
  }

  @Override
  public void onBillingReady() {
  }

  protected boolean isEntitled() {
    // With entitlement enabled, the result is true when at least one publication subscription
    // passes the filter. All of them pass when this issue is the publication's current issue;
    // otherwise only those that unlock all content during their period pass. A publication with no
    // subscriptions is then not entitled. blockingGet runs synchronously on the calling thread.
    if (appSettings.isEntitlementEnabled()) {
      return !Observable.fromIterable(issue.getPublication().getSubscriptions())
          .filter(product -> issue.getPublication().getCurrentIssueId().equals(issue.getIssueId())
              || product.isUnlocksAllContentDuringPeriod())
          .toList()
          .blockingGet()
          .isEmpty();
    }
    // Without entitlement there is no product check, and every issue counts as entitled.
    return true;
  }

  /**
   * 释放所占用的资源
   */
  public void release() {
    // Undoes displayIssueInMode and displayIssue: clears the thumbnail request, drops the current
    // animator, unregisters from the content, billing and connectivity sources and the activity
    // lifecycle, disposes pending text formatting, and nulls the issue so later clicks and updates
    // return early.
    if (thumbnailView != null && imageLoader != null) {
      imageLoader.clear(thumbnailView);
    }
    currentAnimator = null;

    if (issueStateProvider != null) {
      issueStateProvider.removeContentListener(this);
    }
    if (kioskIssueManager != null) {
      kioskIssueManager.removeBillingListener(this);
    }
    if (connectivityMonitor != null) {
      connectivityMonitor.removeListener(this);
    }
    disposables.clear();

    ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this);

    issue = null;
  }

  public void disableAnimations() {
    animationsEnabled = false;
  }

  @SuppressLint("CheckResult")
  public void displayIssueInMode(final Issue issue, final Fragment fragment, final DisplayMode mode) {
    // Edit mode in layout previews and a null issue are ignored with a warning.
    if (isInEditMode() || issue == null) {
      LOG.warn("displayIssue called in edit mode or without issue");
      return;
    }

    // Animation is used only when the very same issue object is shown again, by comparing identity
    // hash codes; a different object, even for the same issue, updates without animation.
    boolean didDisplayIssue = this.issue != null && System.identityHashCode(issue) == System.identityHashCode(this.issue);

    this.issue = issue;
    displayMode = mode;
    hostFragment = fragment;

    // Takes its dependencies from the data component when the fragment is a KioskComponent.
    if (fragment instanceof KioskComponent) {
      ((KioskComponent) fragment).getDataComponent().inject(this);
    }

    // Requests made through this manager follow the host fragment's lifecycle.
    imageLoader = Glide.with(fragment);

    // These services are set by the inject call just above when the fragment is a KioskComponent.
    // Registration happens on every display call, and release removes these three registrations.
    kioskIssueManager.addBillingListener(this);
    issueStateProvider.addContentListener(this);
    connectivityMonitor.addListener(this);

    // Only KIOSK and SEARCH make the thumbnail open the preview.
    boolean hasThumbnailClickListener = mode == DisplayMode.KIOSK || mode == DisplayMode.SEARCH;
    if (hasThumbnailClickListener && thumbnailView != null) {
      thumbnailView.setOnClickListener(this);
    }
    // Transition names are formatted from string resources with the issue identifier, so each
    // issue's views get names that differ between cards; the container also carries its name as a
    // tag.
    if (thumbnailContainer != null) {
      String transitionName = resolveTitleRes(PurpleResourceIds.transition_name_issue_thumb_with_id, issue);
      thumbnailContainer.setTag(transitionName);
      ViewCompat.setTransitionName(thumbnailContainer, transitionName);
    }
    if (titleView != null) {
      String transitionName = resolveTitleRes(PurpleResourceIds.transition_name_issue_title, issue);
      ViewCompat.setTransitionName(titleView, transitionName);
    }
    if (controlButton != null) {
      ViewCompat.setTransitionName(controlButton,
          resolveTitleRes(PurpleResourceIds.transition_name_issue_control, issue));
    }
    if (deleteButton != null) {
      ViewCompat.setTransitionName(deleteButton,
          resolveTitleRes(PurpleResourceIds.transition_name_issue_toc, issue));
    }

    // State-dependent parts are updated before the texts; the title shows the plain name first and
    // is replaced once the formatted title is computed.
    updateUi(didDisplayIssue);

    ViewUtils.setTextIfNotNull(this.titleView, this.issue.getName());

    if (titleView != null) {
      disposables.add(
          getFormattedIssueTitle()
              .subscribeOn(Schedulers.computation())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(formattedTitle -> {
                titleView.setText(formattedTitle);
              }, error -> LOG.warn("Error getting formatted title", error)));
    }
    ViewUtils.setTextIfNotNull(this.publicationNameView, this.issue.getPublication().getName());

    if (descriptionView != null) {
      // The description Observable yields one item, so singleOrError turns it into a Single; the
      // text is set on the main thread.
      disposables.add(getFormattedDescription()
          .subscribeOn(Schedulers.computation())
          .observeOn(AndroidSchedulers.mainThread())
          .singleOrError()
          .subscribe(formattedDescription -> {
            descriptionView.setText(formattedDescription);
          }, error -> LOG.warn("Error getting formatted description", error)));
      String transitionName = resolveTitleRes(PurpleResourceIds.transition_name_issue_pages, issue);
      ViewCompat.setTransitionName(descriptionView, transitionName);
    }

    // A paid issue with a product id but no price yet registers for this issue's model callbacks,
    // whose handlers refresh the UI.
    if (this.issue.isPaid() && this.issue.hasProductId() && this.issue.getPrice() == null) {
      kioskIssueManager
          .addSubscriptionListener(this.issue, this);
    }

    // 加载主图
    if (thumbnailView != null) {
      // The URL template is resolved by imageUrlBuilder on the computation scheduler, then loaded
      // on the main thread at the view's measured size with IssueInfoImageListener attached. An
      // empty template shows the fallback drawable and reports the thumbnail as missing.
      final String thumbnailUrlTemplate = issue.getThumbnailUrl();
      if (!TextUtils.isEmpty(thumbnailUrlTemplate)) {
        Observable.defer(() -> Observable.just(imageUrlBuilder.parseUriBuilder(thumbnailUrlTemplate)
            .build().toString()))
            .singleOrError()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(thumbnailUrl -> {
              imageLoader.asDrawable()
                  .load(thumbnailUrl)
                  .apply(RequestOptions.overrideOf(
                      thumbnailView.getMeasuredWidth(), thumbnailView.getMeasuredHeight()))
                  .listener(new IssueInfoImageListener(this))
                  .into(thumbnailView);
            }, error -> LOG.warn("Error loading thumbnail", error));
      } else {
        thumbnailView.setImageResource(DrawableIds.fallback);
        onThumbnailMissing();
      }
    }
  }

  private String getFormattedString(@StringRes int format, Object... config) {
    return getResources().getString(format, config);
  }

  String getStringById(@StringRes int stringIdRes) {
    return getResources().getString(stringIdRes);
  }

  /**
   * Formats a string resource with the issue identifier as its only argument, as used for the
   * transition names.
   */
  private String resolveTitleRes(@StringRes int title, IssueBase issue) {
    final String id = issue.getIdentifier();
    return getFormattedString(title, id);
  }

  /**
   * Animates the progress bar towards a higher progress value, otherwise sets it directly.
   */
  private void updateDownloadProgress(ContentPackage contentPackage, int newProgress, long animationDuration) {
    // Handles progress only for this issue or its preview. A running animation is cancelled first;
    // a higher value then animates linearly, and a lower or equal one is set at once. Example: at
    // 40, an update to 55 animates from 40 to 55 over the given duration, while an update to 10
    // jumps straight to 10.
    if (progressBar == null) {
      return;
    }
    String packageId = contentPackage.getId();
    PreviewIssue previewIssue = issue.getPreviewIssue();
    boolean hasPreviewIssue = previewIssue != null;
    // in case we got a message for our preview, we should display it accordingly
    if (packageId.equals(issue.getIssuePath()) ||
        hasPreviewIssue && packageId.equals(previewIssue.getIssuePath())) {
      progressBar.setVisibility(View.VISIBLE);
      progressBar.setIndeterminate(false);
      if (progressAnimator != null) {
        progressAnimator.cancel();
        progressAnimator = null;
      }
      if (newProgress > progressBar.getProgress()) {
        ObjectAnimator valueAnimator = ObjectAnimator.ofInt(progressBar, "progress", newProgress);
        valueAnimator.setDuration(animationDuration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Clears the field only if it still refers to this animation, so an older animation
            // ending later cannot wipe out its replacement.
            if (progressAnimator == animation) {
              progressAnimator = null;
            }
          }
        });
        valueAnimator.start();
        progressAnimator = valueAnimator;
      } else {
        progressBar.setProgress(newProgress);
      }
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // Lifecycle callbacks fire for every activity of the application, so only the activity that is
    // this view's context changes the flag.
    if (System.identityHashCode(activity) == System.identityHashCode(getContext())) {
      paused = true;
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    if (System.identityHashCode(activity) == System.identityHashCode(getContext())) {
      paused = false;
    }
  }

  /**
   * The remaining lifecycle callbacks are required by the interface and do nothing.
   */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // NOP
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // NOP
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // NOP
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    // NOP
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // NOP
  }

  /**
   * Exposes the layout width to ObjectAnimator; set writes only on a change and requests a new
   * layout so the width takes effect.
   */
  private static class WidthProperty extends Property<View, Integer> {

    WidthProperty() {
      super(Integer.class, "width");
    }

    @Override
    public Integer get(View object) {
      ViewGroup.LayoutParams lp = object.getLayoutParams();
      return lp.width;
    }

    @Override
    public void set(View object, Integer value) {
      ViewGroup.LayoutParams lp = object.getLayoutParams();
      if (lp.width != value) {
        lp.width = value;
        object.setLayoutParams(lp);
        object.requestLayout();
      }
    }
  }

  /**
   * Same for the left margin; the view's layout params must be MarginLayoutParams, or the cast
   * throws.
   */
  private static class LeftMarginProperty extends Property<View, Integer> {

    LeftMarginProperty() {
      super(Integer.class, "leftMargin");
    }

    @Override
    public Integer get(View object) {
      MarginLayoutParams lp = (MarginLayoutParams) object.getLayoutParams();
      return lp.leftMargin;
    }

    @Override
    public void set(View object, Integer value) {
      MarginLayoutParams lp = (MarginLayoutParams) object.getLayoutParams();
      if (lp.leftMargin != value) {
        lp.leftMargin = value;
        object.setLayoutParams(lp);
        object.requestLayout();
      }
    }
  }
}
