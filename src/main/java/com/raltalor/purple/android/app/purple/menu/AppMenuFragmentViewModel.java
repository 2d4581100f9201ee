package com.raltalor.purple.android.app.purple.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.ViewModel;

import com.google.common.base.Optional;
import com.raltalor.purple.android.app.menu.AppMenu;
import com.raltalor.purple.android.app.menu.AppMenuEntry;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.menu.CurrentIssueState;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.purple.AppType;

import io.reactivex.Flowable;
import io.reactivex.functions.Function3;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppMenuFragmentViewModel extends ViewModel {
    private final Flowable<Optional<AppMenuEntry>> activeMenuEntryUrl;
    private final AppMenuView appMenuManager;
    private final AppConfig appConfigurationManager;
    private final Flowable<CurrentIssueState> currentIssueState;
    private final TrackingManager trackingManager;
    private final Lazy<LiveData<AppMenuState>> viewState$delegate;

    static {
        new Companion();
    }
    
    public AppMenuFragmentViewModel(AppMenuView appMenuManager,
            AppConfig appConfigurationManager,
            TrackingManager trackingManager) {
        super();
        this.appMenuManager = appMenuManager;
        this.appConfigurationManager = appConfigurationManager;
        this.trackingManager = trackingManager;
        this.activeMenuEntryUrl = this.appMenuManager.observeSelectedEntry();
        this.currentIssueState = this.appMenuManager.observeCurrentIssueState();
        this.viewState$delegate = LazyKt.lazy(new ViewStateFactory());
    }
    
    public final LiveData<AppMenuState> getViewState() {
        return this.viewState$delegate.getValue();
    }
    
    public static final class AppMenuState {
        private final AppMenu appMenu;
        private final Optional<AppMenuEntry> activeMenuEntry;
        private final CurrentIssueState currentIssueState;
        private final boolean hasSettings;
        private final boolean searchEnabled;
        
        @Override
        public java.lang.String toString() {
            return "AppMenuState(appMenu=" + this.appMenu + ", activeMenuEntry=" + this.activeMenuEntry
                    + ", currentIssueState=" + this.currentIssueState + ", hasSettings="
                    + this.hasSettings + ", searchEnabled=" + this.searchEnabled + ")";
        }
        
        @Override()
        public int hashCode() {
            AppMenu appMenu = this.appMenu;
            int result = ((appMenu != null ? appMenu.hashCode() : 0) * 31
                    + (this.activeMenuEntry != null ? this.activeMenuEntry.hashCode() : 0)) * 31
                    + (this.currentIssueState != null ? this.currentIssueState.hashCode() : 0);
            result = (result * 31 + (this.hasSettings ? 1 : 0)) * 31;
            return result + (this.searchEnabled ? 1 : 0);
        }
        
        @Override()
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof AppMenuState) {
                    AppMenuState other = (AppMenuState) o;
                    if (Intrinsics.areEqual(this.appMenu, other.appMenu)
                            && Intrinsics.areEqual(this.activeMenuEntry, other.activeMenuEntry)
                            && Intrinsics.areEqual(this.currentIssueState, other.currentIssueState)
                            && this.hasSettings == other.hasSettings
                            && this.searchEnabled == other.searchEnabled)
                        return true;
                }
                return false;
            }
            return true;
        }
        
        public final AppMenu getAppMenu() {
            return this.appMenu;
        }
        
        public final boolean getHasSettings() {
            return this.hasSettings;
        }
        
        public final boolean getSearchEnabled() {
            return this.searchEnabled;
        }
        
        public final CurrentIssueState getCurrentIssueState() {
            return this.currentIssueState;
        }
        
        public AppMenuState(AppMenu appMenu,
                Optional<AppMenuEntry> activeMenuEntry,
                CurrentIssueState currentIssueState, boolean hasSettings, boolean searchEnabled) {
            super();
            this.appMenu = appMenu;
            this.activeMenuEntry = activeMenuEntry;
            this.currentIssueState = currentIssueState;
            this.hasSettings = hasSettings;
            this.searchEnabled = searchEnabled;
        }
        
        public final Optional<AppMenuEntry> getActiveMenuEntry() {
            return this.activeMenuEntry;
        }
    }
    
    public static final class Companion extends mu.KLogging {
        private Companion() {
            super();
        }
        
    }
    
    @Metadata(d1 = "\0\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u0010\u0012\f\u0012\n \u0003*\u0004\u0018\u00010\u00020\u00020\u0001H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>",
            "Landroidx/lifecycle/LiveData;",
            "Lcom/raltalor/purple/android/app/purple/menu/AppMenuFragmentViewModel$AppMenuState;",
            "kotlin.jvm.PlatformType", "invoke"}, mv = {1, 1, 16})
    final class ViewStateFactory extends Lambda<LiveData<AppMenuState>> implements Function0<LiveData<AppMenuState>> {
        @Override()
        public final LiveData<AppMenuState> invoke() {
            Flowable<AppMenu> appMenuFlow = appMenuManager.observeMenu();
            Flowable<Optional<AppMenuEntry>> activeMenuEntryUrlFlow = activeMenuEntryUrl;
            Flowable<CurrentIssueState> currentIssueStateFlow = currentIssueState;
            Flowable<AppMenuState> combinedFlow = Flowable.combineLatest(appMenuFlow, activeMenuEntryUrlFlow,
                    currentIssueStateFlow, new Function3<AppMenu, Optional<AppMenuEntry>, CurrentIssueState, AppMenuState>() {
                        @Override
                        public final AppMenuState apply(AppMenu appMenu, Optional<AppMenuEntry> activeEntry,
                                CurrentIssueState currentIssueState) {
                            boolean initialized = trackingManager.isInitialized();
                            AppType appType = appConfigurationManager.getAppType();
                            // Settings are offered when tracking has options or the app runs as a kiosk
                            boolean hasSettings = initialized || appType == AppType.KIOSK;
                            boolean searchEnabled = appConfigurationManager.isKioskSearchEnabled();
                            return new AppMenuState(appMenu, activeEntry, currentIssueState, hasSettings, searchEnabled);
                        }
                    });
            return LiveDataReactiveStreams.fromPublisher(combinedFlow);
        }
        
        ViewStateFactory() {
            super(0);
        }
    }
}
