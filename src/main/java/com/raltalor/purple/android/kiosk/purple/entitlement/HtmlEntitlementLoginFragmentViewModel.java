package com.raltalor.purple.android.kiosk.purple.entitlement;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.metadata.MetadataManager;
import com.raltalor.purple.android.commons.utils.SingleLiveEvent;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.DynamicResourceMapper;
import com.raltalor.purple.android.kiosk.purple.FileUriMapper;
import com.raltalor.purple.android.kiosk.purple.FilterPredicate;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.UrlPredicate;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.rxkotlin.DisposableKt;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   d1 = {"\0x\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\0 ,2\u00020\u00012\u00020\u0002:\u0003,-.B/\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\t\u001a\u00020\n\u0012\u0006\u0010\u000b\u001a\u00020\f\u00a2\u0006\u0002\u0010\rJ\u0006\u0010&\u001a\u00020'J\u000e\u0010(\u001a\b\u0012\u0004\u0012\u00020\u00100)H\u0002J\b\u0010*\u001a\u00020'H\u0002J\b\u0010+\u001a\u00020'H\u0014R \u0010\u000e\u001a\u000e\u0012\u0004\u0012\u00020\u0010\u0012\u0004\u0012\u00020\u00100\u000f8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0011\u0010\u0012R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0017\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u00150\u0014\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0017R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0017\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u001a0\u0019\u00a2\u0006\b\n\0\u001a\u0004\b\u001b\u0010\u001cR\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\u00150\u001eX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020!0 X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\"\u001a\u00020#X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0017\u0010$\u001a\b\u0012\u0004\u0012\u00020!0\u0014\u00a2\u0006\b\n\0\u001a\u0004\b%\u0010\u0017\u00a8\u0006/"},
   d2 = {"Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragmentViewModel;", "Landroidx/lifecycle/ViewModel;", "Lcom/raltalor/purple/android/app/metadata/MetadataManager$MetadataProvider;", "kioskConfigurationManager", "Lcom/raltalor/purple/android/kiosk/purple/KioskConfigurationManager;", "appResourcesManager", "Lcom/raltalor/purple/android/app/AppResourcesManager;", "metadataManager", "Lcom/raltalor/purple/android/app/metadata/MetadataManager;", "purpleKioskManager", "Lcom/raltalor/purple/android/kiosk/purple/PurpleKioskManager;", "loginMode", "Lcom/raltalor/purple/android/kiosk/entitlement/LoginMode;", "(Lcom/raltalor/purple/android/kiosk/purple/KioskConfigurationManager;Lcom/raltalor/purple/android/app/AppResourcesManager;Lcom/raltalor/purple/android/app/metadata/MetadataManager;Lcom/raltalor/purple/android/kiosk/purple/PurpleKioskManager;Lcom/raltalor/purple/android/kiosk/entitlement/LoginMode;)V", "allMetadataKeyValues", "", "", "getAllMetadataKeyValues", "()Ljava/util/Map;", "events", "Landroidx/lifecycle/LiveData;", "Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragmentViewModel$Event;", "getEvents", "()Landroidx/lifecycle/LiveData;", "loadingState", "Lio/reactivex/Flowable;", "", "getLoadingState", "()Lio/reactivex/Flowable;", "mutableEventLiveData", "Lcom/raltalor/purple/android/commons/utils/SingleLiveEvent;", "mutableViewState", "Landroidx/lifecycle/MutableLiveData;", "Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragmentViewModel$ViewState;", "subscriptions", "Lio/reactivex/disposables/CompositeDisposable;", "viewState", "getViewState", "closeRequested", "", "getLoginUrl", "Lio/reactivex/Observable;", "loadHtml", "onCleared", "Companion", "Event", "ViewState", "app-purple_release"},
   mv = {1, 1, 16}
)
public final class HtmlEntitlementLoginFragmentViewModel extends ViewModel implements MetadataManager.MetadataProvider {
   public static final HtmlEntitlementLoginFragmentViewModel.Companion Companion = new HtmlEntitlementLoginFragmentViewModel.Companion((DefaultConstructorMarker)null);
   private final KioskConfig kioskConfigurationManager;
   private final FontLoader appResourcesManager;
   private final MetadataManager metadataManager;
   private final IssueRepository purpleKioskManager;
   private final LoginMode loginMode;
   private final MutableLiveData<ViewState> mutableViewState;
   private final SingleLiveEvent<Event> mutableEventLiveData;
   private final CompositeDisposable subscriptions;
   private final Flowable<Boolean> loadingState;
   private final LiveData<ViewState> viewState;
   private final LiveData<Event> events;

   @Override
   public Map<String, String> getAllMetadataKeyValues() {
      String mode = this.loginMode == LoginMode.RELOGIN?"relogin":"login";
      return MapsKt.mapOf(TuplesKt.to("entitlement_login_mode", mode));
   }

   @Override
   protected void onCleared() {
      this.subscriptions.clear();
      this.metadataManager.removeMetadataProvider(this);
      super.onCleared();
   }

   // Configured web URL first, then the bundled resource, then a blank page
   private final Observable<String> getLoginUrl() {
      Observable configuredUrlObservable = Observable.just(this.kioskConfigurationManager.getEntitlementCustomUiLoginUrl());
      Observable loginWebUrlObservable = configuredUrlObservable.filter(UrlPredicate.INSTANCE).filter(new FilterPredicate<>(this.kioskConfigurationManager));
      Observable resourceUrlObservable = configuredUrlObservable.flatMap(new DynamicResourceMapper(this.appResourcesManager)).map(FileUriMapper.INSTANCE);
      Observable blankUrlObservable = Observable.just("about:blank");
      Observable loginUrlObservable = loginWebUrlObservable.concatWith(resourceUrlObservable).concatWith(blankUrlObservable).take(1L);
      Intrinsics.checkExpressionValueIsNotNull(loginUrlObservable, "loginWebUrlObservable.co\u2026nkUrlObservable).take(1L)");
      return loginUrlObservable;
   }

   private final void loadHtml() {
      CompositeDisposable disposables = this.subscriptions;
      Disposable disposable = this.getLoginUrl().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
         @Override
         public final void accept(String url) {
            HtmlEntitlementLoginFragmentViewModel.Companion.getLogger().debug("Loading entitlement login url {}", url);
            MutableLiveData<ViewState> viewStateData = HtmlEntitlementLoginFragmentViewModel.this.mutableViewState;
            Intrinsics.checkExpressionValueIsNotNull(url, "url");
            viewStateData.setValue(new ViewState.Loaded(url));
         }
      }, new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable throwable) {
            HtmlEntitlementLoginFragmentViewModel.Companion.getLogger().warn("Could not load entitlement html: {}", throwable);
            MutableLiveData<ViewState> viewStateData = HtmlEntitlementLoginFragmentViewModel.this.mutableViewState;
            Intrinsics.checkExpressionValueIsNotNull(throwable, "throwable");
            viewStateData.setValue(new ViewState.Error(throwable));
         }
      });
      Intrinsics.checkExpressionValueIsNotNull(disposable, "getLoginUrl()\n          \u2026throwable)\n            })");
      DisposableKt.plusAssign(disposables, disposable);
   }

   public final void closeRequested() {
      HtmlEntitlementLoginFragmentViewModel.Companion.getLogger().debug("onWebviewRequestedClose");
      boolean forcedLoginEnabled = this.kioskConfigurationManager.isAppStartForcedLoginEnabled();
      switch (this.loginMode) {
         case MANUAL_LOGIN:
            this.mutableEventLiveData.setValue(HtmlEntitlementLoginFragmentViewModel.Event.CloseEvent.INSTANCE);
            break;
         case APP_START_LOGIN:
            if(!forcedLoginEnabled) {
               this.mutableEventLiveData.setValue(HtmlEntitlementLoginFragmentViewModel.Event.ContinueToKioskEvent.INSTANCE);
            }
            break;
         case RELOGIN:
            if(!forcedLoginEnabled) {
               this.purpleKioskManager.removeUnavailableIssues().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                  @Override
                  public final void run() {
                     HtmlEntitlementLoginFragmentViewModel.this.mutableEventLiveData.setValue(HtmlEntitlementLoginFragmentViewModel.Event.CloseEvent.INSTANCE);
                  }
               }, new Consumer<Throwable>() {
                  @Override
                  public final void accept(Throwable throwable) {
                     HtmlEntitlementLoginFragmentViewModel.Companion.getLogger().warn("Could not delete content: {}", throwable);
                     HtmlEntitlementLoginFragmentViewModel.this.mutableEventLiveData.setValue(HtmlEntitlementLoginFragmentViewModel.Event.CloseEvent.INSTANCE);
                  }
               });
            }
            break;
         default:
            break;
      }

   }

   public final LiveData<Event> getEvents() {
      return this.events;
   }

   @Override
   public String getMetadataValue(String key) {
      Intrinsics.checkParameterIsNotNull(key, "key");
      return MetadataManager.MetadataProvider.DefaultImpls.getMetadataValue(this, key);
   }

   public final LiveData<ViewState> getViewState() {
      return this.viewState;
   }

   public final Flowable<Boolean> getLoadingState() {
      return this.loadingState;
   }

   public HtmlEntitlementLoginFragmentViewModel(KioskConfig kioskConfigurationManager, FontLoader appResourcesManager, MetadataManager metadataManager, IssueRepository purpleKioskManager, LoginMode loginMode) {
      Intrinsics.checkParameterIsNotNull(kioskConfigurationManager, "kioskConfigurationManager");
      Intrinsics.checkParameterIsNotNull(appResourcesManager, "appResourcesManager");
      Intrinsics.checkParameterIsNotNull(metadataManager, "metadataManager");
      Intrinsics.checkParameterIsNotNull(purpleKioskManager, "purpleKioskManager");
      Intrinsics.checkParameterIsNotNull(loginMode, "loginMode");
      this.kioskConfigurationManager = kioskConfigurationManager;
      this.appResourcesManager = appResourcesManager;
      this.metadataManager = metadataManager;
      this.purpleKioskManager = purpleKioskManager;
      this.loginMode = loginMode;
      MutableLiveData<ViewState> viewStateData = new MutableLiveData<ViewState>() {
         // Loading starts once the first observer becomes active
         @Override
         protected void onActive() {
            if(Intrinsics.areEqual(this.getValue(), HtmlEntitlementLoginFragmentViewModel.ViewState.Idle.INSTANCE)) {
               HtmlEntitlementLoginFragmentViewModel.this.loadHtml();
            }

         }
      };
      viewStateData.setValue(HtmlEntitlementLoginFragmentViewModel.ViewState.Idle.INSTANCE);
      this.mutableViewState = viewStateData;
      this.mutableEventLiveData = new SingleLiveEvent<>();
      this.subscriptions = new CompositeDisposable();
      this.metadataManager.addMetadataProvider(this);
      Flowable<Boolean> loadingFlowable = Observable.create(new ObservableOnSubscribe<Boolean>() {
         @Override
         public final void subscribe(ObservableEmitter<Boolean> emitter) {
            Intrinsics.checkParameterIsNotNull(emitter, "emitter");
            final KioskManager.KioskEventListener listener = new LoginKioskCallback(emitter);
            emitter.setCancellable(new Cancellable() {
               @Override
               public final void cancel() {
                  HtmlEntitlementLoginFragmentViewModel.this.purpleKioskManager.removeListener(listener);
               }
            });
            HtmlEntitlementLoginFragmentViewModel.this.purpleKioskManager.addListener(listener);
         }
      }).toFlowable(BackpressureStrategy.LATEST);
      Intrinsics.checkExpressionValueIsNotNull(loadingFlowable, "Observable.create<Boolea\u2026kpressureStrategy.LATEST)");
      this.loadingState = loadingFlowable;
      this.viewState = this.mutableViewState;
      this.events = this.mutableEventLiveData;
   }

   @Metadata(
      d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0002\u0005\u0006\u00a8\u0006\u0007"},
      d2 = {"Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragmentViewModel$Event;", "", "()V", "CloseEvent", "ContinueToKioskEvent", "Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragmentViewModel$Event$CloseEvent;", "Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragmentViewModel$Event$ContinueToKioskEvent;", "app-purple_release"},
      mv = {1, 1, 16}
   )
   public abstract static class Event {
      private Event() {
      }

      public Event(DefaultConstructorMarker marker) {
         this();
      }

      public static final class ContinueToKioskEvent extends HtmlEntitlementLoginFragmentViewModel.Event {
         public static final HtmlEntitlementLoginFragmentViewModel.Event.ContinueToKioskEvent INSTANCE = new HtmlEntitlementLoginFragmentViewModel.Event.ContinueToKioskEvent();

         private ContinueToKioskEvent() {
            super((DefaultConstructorMarker)null);
         }
      }

      public static final class CloseEvent extends HtmlEntitlementLoginFragmentViewModel.Event {
         public static final HtmlEntitlementLoginFragmentViewModel.Event.CloseEvent INSTANCE = new HtmlEntitlementLoginFragmentViewModel.Event.CloseEvent();

         private CloseEvent() {
            super((DefaultConstructorMarker)null);
         }
      }
   }

   @Metadata(
      d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0004\u0003\u0004\u0005\u0006B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0004\u0007\b\t\n\u00a8\u0006\u000b"},
      d2 = {"Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragmentViewModel$ViewState;", "", "()V", "Error", "Idle", "Loaded", "Loading", "Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragmentViewModel$ViewState$Idle;", "Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragmentViewModel$ViewState$Loading;", "Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragmentViewModel$ViewState$Loaded;", "Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragmentViewModel$ViewState$Error;", "app-purple_release"},
      mv = {1, 1, 16}
   )
   public abstract static class ViewState {
      private ViewState() {
      }

      public ViewState(DefaultConstructorMarker marker) {
         this();
      }

      public static final class Idle extends HtmlEntitlementLoginFragmentViewModel.ViewState {
         public static final HtmlEntitlementLoginFragmentViewModel.ViewState.Idle INSTANCE = new HtmlEntitlementLoginFragmentViewModel.ViewState.Idle();

         private Idle() {
            super((DefaultConstructorMarker)null);
         }
      }

      public static final class Loaded extends HtmlEntitlementLoginFragmentViewModel.ViewState {
         private final String url;

         public final String getUrl() {
            return this.url;
         }

         public Loaded(String url) {
            super((DefaultConstructorMarker)null);
            Intrinsics.checkParameterIsNotNull(url, "url");
            this.url = url;
         }

         @Override
         public String toString() {
            return "Loaded(url=" + this.url + ")";
         }

         @Override
         public int hashCode() {
            String value = this.url;
            return value != null?value.hashCode():0;
         }

         @Override
         public boolean equals(Object other) {
            if(this != other) {
               if(other instanceof HtmlEntitlementLoginFragmentViewModel.ViewState.Loaded) {
                  HtmlEntitlementLoginFragmentViewModel.ViewState.Loaded loaded = (HtmlEntitlementLoginFragmentViewModel.ViewState.Loaded)other;
                  if(Intrinsics.areEqual((Object)this.url, (Object)loaded.url)) {
                     return true;
                  }
               }

               return false;
            } else {
               return true;
            }
         }
      }

      public static final class Loading extends HtmlEntitlementLoginFragmentViewModel.ViewState {
         public static final HtmlEntitlementLoginFragmentViewModel.ViewState.Loading INSTANCE = new HtmlEntitlementLoginFragmentViewModel.ViewState.Loading();

         private Loading() {
            super((DefaultConstructorMarker)null);
         }
      }

      public static final class Error extends HtmlEntitlementLoginFragmentViewModel.ViewState {
         private final Throwable error;

         public final Throwable getError() {
            return this.error;
         }

         public Error(Throwable error) {
            super((DefaultConstructorMarker)null);
            Intrinsics.checkParameterIsNotNull(error, "error");
            this.error = error;
         }

         @Override
         public String toString() {
            return "Error(error=" + this.error + ")";
         }

         @Override
         public int hashCode() {
            Throwable value = this.error;
            return value != null?value.hashCode():0;
         }

         @Override
         public boolean equals(Object other) {
            if(this != other) {
               if(other instanceof HtmlEntitlementLoginFragmentViewModel.ViewState.Error) {
                  HtmlEntitlementLoginFragmentViewModel.ViewState.Error otherError = (HtmlEntitlementLoginFragmentViewModel.ViewState.Error)other;
                  if(Intrinsics.areEqual(this.error, otherError.error)) {
                     return true;
                  }
               }

               return false;
            } else {
               return true;
            }
         }
      }
   }

   public static final class Companion extends mu.KLogging {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
