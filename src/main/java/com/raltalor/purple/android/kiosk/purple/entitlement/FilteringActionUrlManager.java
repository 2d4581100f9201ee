package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.net.Uri;

import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ActionUrlManagerDefaults;
import com.raltalor.purple.android.deeplink.UrlPatterns;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010%\n\u0002\b\u0003\u0018\0 \u00102\u00020\u0001:\u0001\u0010B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0001\u00a2\u0006\u0002\u0010\u0003J\u0019\u0010\u0004\u001a\u00020\u00052\u000e\u0010\u0006\u001a\n \b*\u0004\u0018\u00010\u00070\u0007H\u0096\u0001J$\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0012\u0010\r\u001a\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\f0\u000eH\u0016J\u0019\u0010\u000f\u001a\u00020\u00052\u000e\u0010\u0006\u001a\n \b*\u0004\u0018\u00010\u00070\u0007H\u0096\u0001R\u000e\u0010\u0002\u001a\u00020\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011"},
   d2 = {"Lcom/raltalor/purple/android/kiosk/purple/entitlement/FilteringActionUrlManager;", "Lcom/raltalor/purple/android/app/ActionUrlManager;", "actionUrlManager", "(Lcom/raltalor/purple/android/app/ActionUrlManager;)V", "addActionUrlHandler", "", "p0", "Lcom/raltalor/purple/android/app/ActionUrlHandler;", "kotlin.jvm.PlatformType", "handleActionUrl", "", "actionUrl", "", "parameters", "", "removeActionUrlHandler", "Companion", "app-purple_release"},
   mv = {1, 1, 16}
)
public final class FilteringActionUrlManager implements ActionUrlManager {
   public static final FilteringActionUrlManager.Companion Companion = new FilteringActionUrlManager.Companion((DefaultConstructorMarker)null);
   private final ActionUrlManager actionUrlManager;

   @Override
   public boolean handleActionUrl(String actionUrl, Map<String, String> parameters) {
      Intrinsics.checkParameterIsNotNull(actionUrl, "actionUrl");
      Intrinsics.checkParameterIsNotNull(parameters, "parameters");
      Uri uri = Uri.parse(actionUrl);
      Matcher loginPerformMatcher = UrlPatterns.loginPerformPattern.matcher(actionUrl);
      Matcher logoutPerformMatcher = UrlPatterns.logoutPerformPattern.matcher(actionUrl);
      List schemes = CollectionsKt.listOf(new String[]{"purple", "pkapp", "pkitem"});
      Intrinsics.checkExpressionValueIsNotNull(uri, "actionUri");
      boolean isAllowedScheme = CollectionsKt.contains((Iterable)schemes, (Object)uri.getScheme());
      boolean isUnmatched = !loginPerformMatcher.matches() && !logoutPerformMatcher.matches();
      // App scheme URLs other than login and logout are swallowed here
      if(isAllowedScheme && isUnmatched) {
         Companion.getLogger().info(new FilteredActionUrlMessage(actionUrl));
         return true;
      } else {
         return this.actionUrlManager.handleActionUrl(actionUrl, parameters);
      }
   }

   @Override
   public void addActionUrlHandler(ActionUrlHandler handler) {
      this.actionUrlManager.addActionUrlHandler(handler);
   }

   @Override
   public boolean handleActionUrl(String actionUrl) {
      return ActionUrlManagerDefaults.handleActionUrl(this, actionUrl);
   }

   @Override
   public void removeActionUrlHandler(ActionUrlHandler handler) {
      this.actionUrlManager.removeActionUrlHandler(handler);
   }

   public FilteringActionUrlManager(ActionUrlManager actionUrlManager) {
      Intrinsics.checkParameterIsNotNull(actionUrlManager, "actionUrlManager");
      this.actionUrlManager = actionUrlManager;
   }

   public static final class Companion extends mu.KLogging {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
