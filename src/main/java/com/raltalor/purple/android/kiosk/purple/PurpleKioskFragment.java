package com.raltalor.purple.android.kiosk.purple;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.ActionUrl;
import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlHandlerDefaults;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.AppMenuLockable;
import com.raltalor.purple.android.app.AppResourcesManager;
import com.raltalor.purple.android.app.ComponentHost;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.WarningLog;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.KioskComponent;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.connect.composer.ConnectivityLiveData;
import com.raltalor.purple.android.app.purple.errors.ErrorDialogFragment;
import com.raltalor.purple.android.app.purple.onboarding.SettingsFragments;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.content.StoragePath;
import com.raltalor.purple.android.di.DialogResultListener;
import com.raltalor.purple.android.ext.LiveDataUtilsKt;
import com.raltalor.purple.android.deeplink.UrlPatterns;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelFeedFragment;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.categories.CategoryChooserDialog;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementFragment;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementLoginFragment;
import com.raltalor.purple.android.kiosk.purple.entitlement.LoginFlowListener;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragment;
import com.raltalor.purple.android.kiosk.purple.search.SearchContext;
import com.raltalor.purple.android.kiosk.purple.subscriptions.ManageSubscriptionsFragment;
import com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk.KioskEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.regex.Matcher;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import mu.KLogging;

@Metadata(
        d1 = "\0\u00e6\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0012\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0016\u0018\0 \u0084\u00012\u00020\u00012\u00020\u00022\u00020\u00032\u00020\u00042\u00020\u00052\u00020\u0006:\u0002\u0084\u0001B\u0005\u00a2\u0006\u0002\u0010\u0007J\b\u0010@\u001a\u00020AH\u0002J\b\u0010B\u001a\u00020AH\u0002J\u0006\u0010C\u001a\u00020AJ\n\u0010D\u001a\u0004\u0018\u00010EH\u0016J\n\u0010F\u001a\u0004\u0018\u00010GH\u0016J\u0010\u0010H\u001a\u00020A2\u0006\u0010I\u001a\u00020\tH\u0002J\b\u0010J\u001a\u00020AH\u0002J\u0012\u0010K\u001a\u00020A2\b\u0010L\u001a\u0004\u0018\u00010MH\u0016J\u0012\u0010N\u001a\u00020A2\b\u0010L\u001a\u0004\u0018\u00010MH\u0016J$\u0010O\u001a\u00020P2\u0006\u0010Q\u001a\u00020R2\b\u0010S\u001a\u0004\u0018\u00010T2\b\u0010L\u001a\u0004\u0018\u00010MH\u0016J\b\u0010U\u001a\u00020AH\u0016J\b\u0010V\u001a\u00020AH\u0016J\u0018\u0010W\u001a\u00020A2\u0006\u0010X\u001a\u00020Y2\u0006\u0010Z\u001a\u00020[H\u0016J\b\u0010\\\u001a\u00020AH\u0016J\u0010\u0010]\u001a\u00020A2\u0006\u0010^\u001a\u00020_H\u0016J\b\u0010`\u001a\u00020AH\u0016J\b\u0010a\u001a\u00020AH\u0016J&\u0010b\u001a\u00020A2\u0006\u0010c\u001a\u00020d2\n\u0010e\u001a\u00060fj\u0002`g2\b\u0010h\u001a\u0004\u0018\u00010_H\u0016J\b\u0010i\u001a\u00020AH\u0016J\b\u0010j\u001a\u00020AH\u0016J\u0010\u0010k\u001a\u00020A2\u0006\u0010I\u001a\u00020\tH\u0016J\b\u0010l\u001a\u00020AH\u0016J\b\u0010m\u001a\u00020AH\u0014J\b\u0010n\u001a\u00020AH\u0016J\u0010\u0010o\u001a\u00020A2\u0006\u0010p\u001a\u00020MH\u0016J\u0010\u0010q\u001a\u00020A2\u0006\u0010p\u001a\u00020MH\u0014J\b\u0010r\u001a\u00020AH\u0016J\b\u0010s\u001a\u00020AH\u0016J\u001a\u0010t\u001a\u00020A2\u0006\u0010u\u001a\u00020P2\b\u0010L\u001a\u0004\u0018\u00010MH\u0016J\b\u0010v\u001a\u00020AH\u0002J\u0010\u0010w\u001a\u00020A2\u0006\u0010X\u001a\u00020\u0011H\u0016J\u0010\u0010x\u001a\u00020A2\u0006\u0010y\u001a\u00020zH\u0016J\b\u0010{\u001a\u00020AH\u0002J\u0010\u0010|\u001a\u00020A2\u0006\u0010I\u001a\u00020\tH\u0002J\b\u0010}\u001a\u00020AH\u0002J\u0010\u0010~\u001a\u00020A2\u0006\u0010u\u001a\u00020PH\u0002J\b\u0010\u007f\u001a\u00020AH\u0002J\t\u0010\u0080\u0001\u001a\u00020AH\u0002J\u001d\u0010\u0081\u0001\u001a\u00020A2\n\u0010\u0082\u0001\u001a\u0005\u0018\u00010\u0083\u00012\u0006\u0010u\u001a\u00020PH\u0002R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\n\u001a\u00020\u000b8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u0016\u0010\u0010\u001a\u0004\u0018\u00010\u00118BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0012\u0010\u0013R\u001e\u0010\u0014\u001a\u00020\u00158\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001e\u0010\u001a\u001a\u00020\u001b8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u001d\"\u0004\b\u001e\u0010\u001fR\u001e\u0010 \u001a\u00020!8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010#\"\u0004\b$\u0010%R\u001e\u0010&\u001a\u00020'8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010)\"\u0004\b*\u0010+R\u0010\u0010,\u001a\u0004\u0018\u00010-X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010.\u001a\u00020/X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u00100\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00101\u001a\u000202X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u00103\u001a\u000202X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001b\u00104\u001a\u0002058BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b8\u00109\u001a\u0004\b6\u00107R\u001e\u0010:\u001a\u00020;8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b<\u0010=\"\u0004\b>\u0010?\u00a8\u0006\u0085\u0001",
        d2 = {"Lcom/raltalor/purple/android/kiosk/purple/PurpleKioskFragment;",
                "Lcom/raltalor/purple/android/kiosk/purple/BasePurpleKioskFragment;",
                "Lcom/raltalor/purple/android/kiosk/KioskManager$Listener;",
                "Lcom/raltalor/purple/android/app/OnNewIntentHandler;",
                "Lcom/raltalor/purple/android/commons/OnDialogFragmentListener;",
                "Lcom/raltalor/purple/android/kiosk/purple/entitlement/OnEntitlementAppStartListener;",
                "Lcom/raltalor/purple/android/app/purple/KioskSearchFragmentHost;", "()V", "activityIntent",
                "Landroid/content/Intent;", "appResourcesManager", "Lcom/raltalor/purple/android/app/AppResourcesManager;",
                "getAppResourcesManager", "()Lcom/raltalor/purple/android/app/AppResourcesManager;", "setAppResourcesManager",
                "(Lcom/raltalor/purple/android/app/AppResourcesManager;)V", "currentFragment",
                "Landroidx/fragment/app/Fragment;", "getCurrentFragment", "()Landroidx/fragment/app/Fragment;", "errorReporter",
                "Lcom/raltalor/purple/android/app/errors/ErrorReporter;", "getErrorReporter",
                "()Lcom/raltalor/purple/android/app/errors/ErrorReporter;", "setErrorReporter",
                "(Lcom/raltalor/purple/android/app/errors/ErrorReporter;)V", "kioskContext",
                "Lcom/raltalor/purple/android/kiosk/KioskContext;", "getKioskContext",
                "()Lcom/raltalor/purple/android/kiosk/KioskContext;", "setKioskContext",
                "(Lcom/raltalor/purple/android/kiosk/KioskContext;)V", "kioskFragmentFactory",
                "Lcom/raltalor/purple/android/kiosk/purple/KioskFragmentFactory;", "getKioskFragmentFactory",
                "()Lcom/raltalor/purple/android/kiosk/purple/KioskFragmentFactory;", "setKioskFragmentFactory",
                "(Lcom/raltalor/purple/android/kiosk/purple/KioskFragmentFactory;)V", "kioskFragmentManager",
                "Lcom/raltalor/purple/android/kiosk/purple/KioskFragmentManager;", "getKioskFragmentManager",
                "()Lcom/raltalor/purple/android/kiosk/purple/KioskFragmentManager;", "setKioskFragmentManager",
                "(Lcom/raltalor/purple/android/kiosk/purple/KioskFragmentManager;)V", "offlineSnackbar",
                "Lcom/google/android/material/snackbar/Snackbar;", "pendingCategorySelectionDialog", "", "pendingKioskIntent",
                "subscriptions", "Lio/reactivex/disposables/CompositeDisposable;", "uiSubscriptions", "viewModel",
                "Lcom/raltalor/purple/android/kiosk/purple/PurpleKioskFragmentViewModel;", "getViewModel",
                "()Lcom/raltalor/purple/android/kiosk/purple/PurpleKioskFragmentViewModel;", "viewModel$delegate",
                "Lkotlin/Lazy;", "viewModelFactory", "Landroidx/lifecycle/ViewModelProvider$Factory;", "getViewModelFactory",
                "()Landroidx/lifecycle/ViewModelProvider$Factory;", "setViewModelFactory",
                "(Landroidx/lifecycle/ViewModelProvider$Factory;)V", "checkForEntitlement", "", "checkForOnboarding",
                "closeOnboarding", "getActionBarConfig", "Lcom/raltalor/purple/android/app/ActionBarConfig;", "getSearchContext",
                "Lcom/raltalor/purple/android/kiosk/purple/search/SearchContext;", "handleKioskIntent", "intent",
                "hideNoConnectionOverlay", "onActivityCreated", "savedInstanceState", "Landroid/os/Bundle;", "onCreate",
                "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container",
                "Landroid/view/ViewGroup;", "onDestroy", "onDestroyView", "onDialogFragmentDismiss", "fragment",
                "Landroidx/fragment/app/DialogFragment;", "resultCode", "", "onEntitlementAppStartFinished", "onKioskAvailable",
                "kiosk", "Lcom/raltalor/purple/android/kiosk/purple/model/database/Kiosk;", "onKioskCategorySelectionNeeded",
                "onKioskLoading", "onKioskSyncError", "errorType", "Lcom/raltalor/purple/android/kiosk/KioskManager$ErrorType;",
                "error", "Ljava/lang/Exception;", "Lkotlin/Exception;", "currentKiosk", "onKioskSyncFinished",
                "onKioskSyncStarted", "onNewIntent", "onPause", "onRemoveViewReferences", "onResume", "onSaveInstanceState",
                "outState", "onSaveViewState", "onStart", "onStop", "onViewCreated", "view", "openCategorySelectionDialog",
                "openFragment", "performInjection", "component",
                "Lcom/raltalor/purple/android/kiosk/purple/PurpleKioskContextActivityComponent;", "removeCurrentFragment",
                "replaceLocalIntent", "showKiosk", "showNoConnectionOverlay", "showRetryKioskXmlDownloadDialog", "startKiosk",
                "updateConnectivityState", "connectivityState",
                "Lcom/raltalor/purple/android/app/purple/connect/composer/ConnectivityLiveData$ConnectivityState;", "Companion",
                "app-purple_release"},
        mv = {1, 1, 16})
public class PurpleKioskFragment extends BasePurpleKioskFragment implements KioskManager.KioskEventListener, ComponentHost, DialogResultListener, LoginFlowListener, KioskComponent, ActionUrlHandler {
    public FragmentHelper kioskFragmentManager;
    public KioskContext kioskContext;
    public KioskFragmentFactory kioskFragmentFactory;
    private final Lazy<ConnectivityViewModel> viewModel;
    public ViewModelProvider.Factory viewModelFactory;
    private Intent activityIntent;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private final CompositeDisposable uiSubscriptions = new CompositeDisposable();
    public ErrorReporter errorReporter;
    private Intent pendingKioskIntent;
    private boolean pendingCategorySelectionDialog;
    private HashMap viewCache;
    private Snackbar offlineSnackbar;
    public AppResourcesManager appResourcesManager;
    public static final Companion Companion = new Companion(null);

    @Metadata(d1 = "\0\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "connectivityState", "Lcom/raltalor/purple/android/app/purple/connect/composer/ConnectivityLiveData$ConnectivityState;", "invoke"}, mv = {1, 1, 16})
    static final class ConnectivityObserver extends Lambda<Unit> implements Function1<ConnectivityLiveData.ConnectivityState, Unit> {
        final View view;
        final PurpleKioskFragment fragment;

        ConnectivityObserver(PurpleKioskFragment fragment, View view) {
            super(1);
            this.fragment = fragment;
            this.view = view;
        }

        public final void onConnectivityStateChanged(final ConnectivityLiveData.ConnectivityState connectivityState) {
            Companion.getLogger().debug(
                    new Function0<String>() {
                        @Override
                        public final String invoke() {
                            StringBuilder sb = new StringBuilder();
                            sb.append("connectivityState -> ");
                            sb.append(connectivityState);
                            return sb.toString();
                        }
                    });
            this.fragment.updateConnectivityState(connectivityState, this.view);
        }

        @Override
        public Unit invoke(ConnectivityLiveData.ConnectivityState connectivityState) {
            onConnectivityStateChanged(connectivityState);
            return Unit.INSTANCE;
        }
    }

    static final class ErrorObserver implements Consumer<ErrorReporter.Error> {
        final PurpleKioskFragment fragment;

        ErrorObserver(PurpleKioskFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void accept(final ErrorReporter.Error error) {
            Companion.getLogger().warn(new Function0<String>() {
                @Override
                public final String invoke() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Error: ");
                    sb.append(error);
                    return sb.toString();
                }
            });
            DialogHelper.showDialog(this.fragment.getFragmentManager(), "error_" + error.getFile(), new DialogHelper.DialogFactory() {
                @Override
                public final ErrorDialogFragment get() {
                    return ErrorDialogFragment.Companion.newInstance(error);
                }
            });
        }
    }

    public static final class Companion extends KLogging {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public PurpleKioskFragment() {
        final class ViewModelInitializer extends Lambda<ConnectivityViewModel> implements Function0<ConnectivityViewModel> {
            @Override
            public final ConnectivityViewModel invoke() {
                PurpleKioskFragment fragment = PurpleKioskFragment.this;
                ViewModel model = ViewModelProviders.of(fragment, fragment.getViewModelFactory()).get(ConnectivityViewModel.class);
                return (ConnectivityViewModel) model;
            }

            ViewModelInitializer() {
                super(0);
            }
        }
        this.viewModel = LazyKt.lazy(new ViewModelInitializer());
    }

    private final void checkForEntitlement() {
        KioskConfig kioskConfig = this.kioskConfig;
        boolean isEntitlementEnabled = kioskConfig.isEntitlementEnabled();
        KioskConfig kioskConfig2 = this.kioskConfig;
        boolean isAppStartLoginEnabled = kioskConfig2.isAppStartLoginEnabled();
        KioskConfig kioskConfig3 = this.kioskConfig;
        boolean isOAuthLogin = kioskConfig3.isOAuthLogin();
        boolean isUserLoggedIn = entitlementManager.isLoggedIn();
        if (!isEntitlementEnabled || !isAppStartLoginEnabled || isOAuthLogin || isUserLoggedIn) {
            showKiosk();
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        int containerId = ViewIds.container_fragment;
        KioskFragmentFactory factory = this.kioskFragmentFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kioskFragmentFactory");
            throw null;
        }
        transaction.replace(containerId, factory.createLoginFragment(LoginMode.APP_START_LOGIN));
        transaction.commit();
    }

    private final void checkForOnboarding() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager.findFragmentById(ViewIds.container_fragment) == null) {
            KioskConfig kioskConfig = this.kioskConfig;
            boolean isLoggedIn = kioskConfig.isLoggedIn();
            boolean onboardingShown = preferenceStore.getBooleanRes(PurpleResourceIds.pref_app_onboarding_shown, false);
            if (!isLoggedIn || onboardingShown) {
                checkForEntitlement();
                return;
            }
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // creates the onboarding fragment with its default argument (mask 1)
            transaction.replace(ViewIds.container_fragment,
                    SettingsFragments.Companion.newInstanceWithDefaults(SettingsFragments.Companion, false, 1, null));
            transaction.commit();
        }
    }

    private final Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(ViewIds.container_fragment);
    }

    private final void handleKioskIntent(Intent intent) {
        if (!isResumed()) {
            Companion.getLogger().warn(new Function0<String>() {
                @Override
                public final String invoke() {
                    return "Cannot execute handleKioskIntent when not resumed";
                }
            });
            WarningLog.INSTANCE.addWarning("Cannot execute handleKioskIntent when not resumed");
            return;
        }
        KioskContext currentKioskContext = this.kioskContext;
        if (currentKioskContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kioskContext");
            throw null;
        }
        if (intent.hasExtra("EXTRA_TARGET_FRAGMENT_CLASSNAME")) {
            String targetFragmentClassName = intent.getStringExtra("EXTRA_TARGET_FRAGMENT_CLASSNAME");
            Bundle targetFragmentArgs = intent.getBundleExtra("EXTRA_TARGET_FRAGMENT_ARGS");
            intent.removeExtra("EXTRA_TARGET_FRAGMENT_CLASSNAME");
            intent.removeExtra("EXTRA_TARGET_FRAGMENT_ARGS");
            Fragment targetFragment = Fragment.instantiate(getActivity(), targetFragmentClassName, targetFragmentArgs);
            Fragment currentFragment = getCurrentFragment();
            if ((currentFragment instanceof KioskComponentFragment) && (targetFragment instanceof KioskComponentFragment)) {
                Class<? extends Fragment> cls = currentFragment.getClass();
                if (Intrinsics.areEqual(cls, targetFragment.getClass())) {
                    // same fragment type: reuse the current fragment with the new arguments
                    Bundle arguments = currentFragment.getArguments();
                    if (arguments != null) {
                        arguments.clear();
                        arguments.putAll(targetFragmentArgs);
                    } else {
                        Class<? extends Fragment> currentFragmentClass = currentFragment.getClass();
                        Package fragmentPackage = currentFragmentClass.getPackage();
                        if (fragmentPackage != null) {
                            String name = fragmentPackage.getName();
                            String simpleName = currentFragmentClass.getSimpleName();
                            WarningLog.INSTANCE.addWarning("Fragment " + name + "." + simpleName + " has no arguments");
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                    ((KioskComponentFragment) currentFragment).onInjectionComplete();
                } else {
                    openFragment(targetFragment);
                }
            } else {
                openFragment(targetFragment);
            }
        }
        Uri data = intent.getData();
        if (data != null && (currentKioskContext instanceof PurpleKioskContext)) {
            ActionUrlManager urlManager = ((PurpleKioskContext) currentKioskContext).getActionUrlManager();
            if (urlManager != null) {
                final String uri = data.toString();
                if (!urlManager.handleActionUrl(uri)) {
                    Companion.getLogger().warn(new Function0<String>() {
                        @Override
                        public final String invoke() {
                            StringBuilder sb = new StringBuilder();
                            sb.append("ActionUrl not handled: ");
                            sb.append(uri);
                            return sb.toString();
                        }
                    });
                }
            }
            intent.setData(null);
        }
    }

    private final void hideNoConnectionOverlay() {
        Companion.getLogger().debug(new Function0<String>() {
            @Override
            public final String invoke() {
                return "hideNoConnectionOverlay";
            }
        });
        Snackbar snackbar = this.offlineSnackbar;
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    private final void openCategorySelectionDialog() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager.findFragmentByTag(CategoryChooserDialog.TAG) == null) {
            CategoryChooserDialog.newInstance().show(childFragmentManager, CategoryChooserDialog.TAG);
        }
    }

    private final void removeCurrentFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment currentFragment = childFragmentManager.findFragmentById(ViewIds.container_fragment);
        if (currentFragment != null) {
            childFragmentManager.beginTransaction().remove(currentFragment).commitNow();
        }
    }

    private final ConnectivityViewModel getViewModel() {
        return this.viewModel.getValue();
    }

    private final void showKiosk() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager.findFragmentById(ViewIds.container_fragment) == null) {
            this.actionUrlManager.handleActionUrl("purple://app/home/open");
        }
        if (this.pendingCategorySelectionDialog) {
            this.pendingCategorySelectionDialog = false;
            openCategorySelectionDialog();
        }
    }

    private final void showRetryKioskXmlDownloadDialog() {
        DialogFragment dialogFragment = KioskLoadFailedDialogFragment.newInstance();
        dialogFragment.setCancelable(false);
        dialogFragment.show(getChildFragmentManager(), KioskLoadFailedDialogFragment.TAG);
    }

    private final void showNoConnectionOverlay(final View view) {
        Companion.getLogger().debug(new Function0<String>() {
            @Override
            public final String invoke() {
                return "showNoConnectionOverlay";
            }
        });
        boolean isOnboardingShown = getChildFragmentManager().findFragmentById(ViewIds.container_fragment) instanceof SettingsFragments;
        KioskContext currentKioskContext = this.kioskContext;
        if (currentKioskContext != null) {
            if (currentKioskContext.getStartedActivityCount() == 1 && !isOnboardingShown) {
                if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
                    Snackbar snackbar = Snackbar.make(view, PurpleResourceIds.dialog_offline_title, -2);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorResources.kiosk_no_connection_overlay_background_color));
                    ((TextView) ViewUtils.findView(snackbarView, ViewIds.snackbar_text)).setTextColor(ContextCompat.getColor(requireContext(), ColorResources.kiosk_no_connection_overlay_text_color));
                    snackbar.show();
                    this.offlineSnackbar = snackbar;
                    return;
                }
                // the snackbar needs a laid out parent, so wait for the next layout pass
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        changedView.removeOnLayoutChangeListener(this);
                        PurpleKioskFragment fragment = PurpleKioskFragment.this;
                        Snackbar snackbar = Snackbar.make(view, PurpleResourceIds.dialog_offline_title, -2);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(ContextCompat.getColor(PurpleKioskFragment.this.requireContext(), ColorResources.kiosk_no_connection_overlay_background_color));
                        ((TextView) ViewUtils.findView(snackbarView, ViewIds.snackbar_text)).setTextColor(ContextCompat.getColor(PurpleKioskFragment.this.requireContext(), ColorResources.kiosk_no_connection_overlay_text_color));
                        snackbar.show();
                        fragment.offlineSnackbar = snackbar;
                    }
                });
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("kioskContext");
        throw null;
    }

    private final void startKiosk() {
        checkForOnboarding();
    }

    private final void storePendingKioskIntent(Intent intent) {
        this.pendingKioskIntent = new Intent(intent);
    }

    private final void updateConnectivityState(ConnectivityLiveData.ConnectivityState connectivityState, View view) {
        if (connectivityState != null) {
            switch (connectivityState) {
                case Wifi:
                case Mobile:
                    hideNoConnectionOverlay();
                    break;
                case Offline:
                    showNoConnectionOverlay(view);
                    break;
                default:
                    break;
            }
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public ActionBarConfig getConfig() {
        return null;
    }

    @Override
    public SearchContext getKiosk() {
        Fragment currentFragment = getCurrentFragment();
        if ((currentFragment instanceof KioskSearchFragment) || !(currentFragment instanceof KioskComponent)) {
            return null;
        }
        return ((KioskComponent) currentFragment).getKiosk();
    }

    public final ViewModelProvider.Factory getViewModelFactory() {
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory != null) {
            return factory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Activity activity = requireActivity();
        Intent intent = activity.getIntent();
        if (bundle == null || !bundle.containsKey("STATE_INTENT")) {
            storePendingKioskIntent(intent);
        } else {
            this.pendingKioskIntent = (Intent) bundle.getParcelable("STATE_INTENT");
        }
        startKiosk();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        actionUrlManager.addActionUrlHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(LayoutResources.fragment_kiosk_purple, container, false);
    }

    @Override
    public void onDestroy() {
        actionUrlManager.removeActionUrlHandler(this);
        subscriptions.dispose();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        this.subscriptions.clear();
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onDialogResult(DialogFragment dialogFragment, int resultCode) {
        if ((dialogFragment instanceof CategoryChooserDialog) && resultCode != -1) {
            if (resultCode != 0) {
                if (resultCode != 1) {
                    IssueRepository kioskManager = this.issueRepository;
                    if (kioskManager.getCategorySelectionStatus() == CategorySelectionStatus.NEEDED) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            } else {
                IssueRepository kioskManager = this.issueRepository;
                if (kioskManager.getCategorySelectionStatus() == CategorySelectionStatus.NEEDED) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onLoginCancelled() {
    }

    @Override
    public void onKioskUpdated(Catalog kiosk) {
        Companion.getLogger().debug(new Function0<String>() {
            @Override
            public final String invoke() {
                return "onKioskAvailable";
            }
        });
        Intent intent = this.pendingKioskIntent;
        if (isResumed() && intent != null) {
            handleKioskIntent(intent);
        } else {
            this.activityIntent = intent;
        }
        KioskConfig kioskConfig = this.kioskConfig;
        if (kioskConfig.isExternalStorageEnabled()) {
            String defaultStorage = this.preferenceStore.getStringRes(PurpleResourceIds.pref_settings_default_storage, null);
            if (defaultStorage == null) {
                ContentManager contentManager = this.contentManager;
                if (contentManager.getStoragePaths().size() > 1) {
                    DialogHelper.showDialog(getChildFragmentManager(), ExternalStorageFoundDialogFragment.TAG, new DialogHelper.DialogFactory() {
                        @Override
                        public final ExternalStorageFoundDialogFragment get() {
                            return ExternalStorageFoundDialogFragment.Companion.newInstance();
                        }
                    });
                } else {
                    try {
                        PreferenceStore preferenceStore = this.preferenceStore;
                        ContentManager issueContentManager = this.contentManager;
                        StoragePath primaryStoragePath = issueContentManager.getRootStoragePath();
                        preferenceStore.setStringRes(PurpleResourceIds.pref_settings_default_storage, primaryStoragePath.getId());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            } else {
                StoragePath storagePath = this.contentManager.getStoragePath(defaultStorage);
                if (storagePath != null && !this.contentManager.isStoragePathAvailable(storagePath) && !this.preferenceStore.getBooleanRes(PurpleResourceIds.pref_storage_missing_path_warning_shown, false)) {
                    DialogHelper.showDialog(getChildFragmentManager(), DefaultStorageMissingDialogFragment.TAG, new DialogHelper.DialogFactory() {
                        @Override
                        public final DefaultStorageMissingDialogFragment get() {
                            return DefaultStorageMissingDialogFragment.Companion.newInstance();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onReset() {
        Companion.getLogger().debug(new Function0<String>() {
            @Override
            public final String invoke() {
                return "onKioskCategorySelectionNeeded";
            }
        });
        KioskConfig kioskConfig = this.kioskConfig;
        boolean isEntitlementEnabled = kioskConfig.isEntitlementEnabled();
        KioskConfig kioskConfig2 = this.kioskConfig;
        boolean isAppStartLoginEnabled = kioskConfig2.isAppStartLoginEnabled();
        boolean isUserLoggedIn = entitlementManager.isLoggedIn();
        KioskConfig kioskConfig3 = this.kioskConfig;
        boolean isLoggedIn = kioskConfig3.isLoggedIn();
        boolean onboardingShown = preferenceStore.getBooleanRes(PurpleResourceIds.pref_app_onboarding_shown, false);
        // the dialog is deferred while onboarding or the app start login is still pending
        if ((!isLoggedIn || onboardingShown) && (!isEntitlementEnabled || !isAppStartLoginEnabled || isUserLoggedIn)) {
            openCategorySelectionDialog();
        } else {
            this.pendingCategorySelectionDialog = true;
        }
    }

    @Override
    public void onDownloadComplete() {
    }

    @Override
    public void onError(final KioskManager.ErrorType errorType, final Exception error, Catalog currentKiosk) {
        Activity activity = getActivity();
        AppMenuLockable appMenuLockable = activity instanceof AppMenuLockable ? (AppMenuLockable) activity : null;
        if (appMenuLockable != null) {
            appMenuLockable.unlockAppMenu();
        }
        if (isResumed()) {
            Companion.getLogger().warn(error, new Function0<String>() {
                @Override
                public final String invoke() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onKioskError[errorType=");
                    sb.append(errorType);
                    sb.append(", error=");
                    sb.append(error);
                    sb.append(']');
                    return sb.toString();
                }
            });
            switch (errorType) {
                case NO_CONNECTION:
                case RESPONSE_FAILED:
                case OTHER:
                    if (currentKiosk != null) {
                        Toast.makeText(getContext(), PurpleResourceIds.kiosk_load_failed, 1).show();
                        break;
                    }
                    showRetryKioskXmlDownloadDialog();
                    break;
                default:
                    if (currentKiosk != null) {
                        Toast.makeText(getContext(), PurpleResourceIds.kiosk_load_failed, 1).show();
                        break;
                    }
                    showRetryKioskXmlDownloadDialog();
                    break;
            }
        }
    }

    @Override
    public void onLoadFinished() {
        removeCurrentFragment();
        showKiosk();
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        ComponentHost.super.onNewIntent(intent);
        storePendingKioskIntent(intent);
        this.activityIntent = this.pendingKioskIntent;
    }

    @Override
    public void onPause() {
        this.uiSubscriptions.clear();
        super.onPause();
    }

    @Override
    protected void releaseViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        final Intent pendingIntent = this.activityIntent;
        if (!(pendingIntent == null || view == null)) {
            // give the view a moment before the intent opens its target
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    handleKioskIntent(pendingIntent);
                }
            }, 500);
            this.activityIntent = null;
        }
        CompositeDisposable disposables = this.uiSubscriptions;
        ErrorReporter reporter = this.errorReporter;
        if (reporter != null) {
            disposables.add(reporter.getErrors().observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver(this)));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("errorReporter");
            throw null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Intent intent = this.pendingKioskIntent;
        if (intent != null) {
            bundle.putParcelable("STATE_INTENT", intent);
        }
    }

    @Override
    protected void saveState(Bundle bundle) {
    }

    @Override
    public void onStart() {
        super.onStart();
        KioskContext currentKioskContext = this.kioskContext;
        if (currentKioskContext != null) {
            KioskAnalytics kioskAnalytics = currentKioskContext.getKioskEventListener();
            if (kioskAnalytics != null) {
                kioskAnalytics.onActionEvent(new KioskEvent());
            }
            issueRepository.addListener(this);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("kioskContext");
        throw null;
    }

    @Override
    public void onStop() {
        issueRepository.removeListener(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LiveDataUtilsKt.observeWith(getViewModel().getConnectivityStatus(), this, new ConnectivityObserver(this, view));
    }

    public void openFragment(final Fragment fragment) {
        final FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager.isStateSaved()) {
            Companion.getLogger().warn(new Function0<String>() {
                @Override
                public final String invoke() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Cannot open fragment ");
                    sb.append(fragment);
                    sb.append(", state already saved for ");
                    sb.append(childFragmentManager);
                    return sb.toString();
                }
            });
        } else if (fragment instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) fragment;
            Class<?> cls = fragment.getClass();
            dialogFragment.show(childFragmentManager, cls.getSimpleName());
        } else {
            Fragment currentFragment = getCurrentFragment();
            boolean hasCurrentFragment = false;
            boolean isBackStackEmpty = childFragmentManager.getBackStackEntryCount() == 0;
            boolean isCurrentEntitlement = (currentFragment instanceof EntitlementLoginFragment) || (currentFragment instanceof EntitlementFragment);
            boolean isTargetEntitlement = (fragment instanceof EntitlementLoginFragment) || (fragment instanceof EntitlementFragment);
            if (isCurrentEntitlement && isBackStackEmpty && !isTargetEntitlement) {
                childFragmentManager.beginTransaction().remove(currentFragment).commitNow();
            }
            Bundle arguments = fragment.getArguments();
            // an app start login replaces the whole back stack
            if (!isCurrentEntitlement && isTargetEntitlement && arguments != null && (fragment instanceof EntitlementLoginFragment ? LoginMode.values()[arguments.getInt("loginMode")] : LoginMode.values()[arguments.getInt("loginMode")]) == LoginMode.APP_START_LOGIN) {
                childFragmentManager.popBackStackImmediate((String) null, 1);
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.replace(ViewIds.container_fragment, fragment);
                transaction.commit();
                return;
            }
            if (childFragmentManager.findFragmentById(ViewIds.container_fragment) != null) {
                hasCurrentFragment = true;
            }
            FragmentHelper fragmentManager = this.kioskFragmentManager;
            if (fragmentManager != null) {
                fragmentManager.addFragment(fragment, hasCurrentFragment);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("kioskFragmentManager");
                throw null;
            }
        }
    }

    /**
     * Shows the kiosk's home screen (the issue grid) in this fragment when the home or kiosk is
     * asked for, the category chooser, the subscriptions, the entitlement login and an issue's
     * purchase screen.
     */
    @Override
    public boolean handleActionUrl(ActionUrl actionUrl) {
        final String url = actionUrl.getUri().toString();
        if (UrlPatterns.homeOpenPattern.matcher(url).matches() || UrlPatterns.kioskOpenPattern.matcher(url).matches()) {
            final Fragment kioskFragment = this.kioskFragmentFactory.createKioskFragment();
            final Fragment currentFragment = getCurrentFragment();
            if (currentFragment == null || currentFragment.getClass() != kioskFragment.getClass()) {
                openFragment(kioskFragment);
            }
            return true;
        } else if (UrlPatterns.categoryChooserPattern.matcher(url).matches()) {
            openCategorySelectionDialog();
            return true;
        } else if (UrlPatterns.feedOpenPattern.matcher(url).matches()) {
            openFragment(ChannelFeedFragment.newInstance(null));
            return true;
        } else if (UrlPatterns.subscriptionsOpenPattern.matcher(url).matches()) {
            openFragment(kioskConfig.isSubscriptionCustomUiEnabled() ? kioskFragmentFactory.createSubscriptionFragment() : ManageSubscriptionsFragment.newInstance());
            return true;
        } else if (UrlPatterns.loginOpenPattern.matcher(url).matches()) {
            openFragment(kioskFragmentFactory.createLoginFragment(LoginMode.MANUAL_LOGIN));
            return true;
        }
        final Matcher previewMatcher = UrlPatterns.issuePreviewPattern.matcher(url);
        final Matcher purchaseMatcher = UrlPatterns.issuePurchasePattern.matcher(url);
        final Matcher productMatcher = UrlPatterns.productsPurchasePattern.matcher(url);
        if (previewMatcher.matches()) {
            startActivity(KioskIssuePreviewActivity.createIntent(requireContext(), previewMatcher.group(1)));
            return true;
        } else if (purchaseMatcher.matches()) {
            openFragment(this.kioskFragmentFactory.createIssueFragment(purchaseMatcher.group(1)));
            return true;
        } else if (productMatcher.matches()) {
            this.kioskContext.getPurchaseManager().purchase(requireActivity(), productMatcher.group(1));
            return true;
        }
        return false;
    }

    @Override
    public boolean handleActionUrl(Uri actionUrl) {
        return ActionUrlHandlerDefaults.handleActionUrl(this, actionUrl);
    }

    public final void refreshFragments() {
        removeCurrentFragment();
        checkForEntitlement();
        View view = getView();
        if (view != null) {
            updateConnectivityState(getViewModel().getConnectivityStatus().getValue(), view);
        }
    }

    @Override
    public void setComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }
}
