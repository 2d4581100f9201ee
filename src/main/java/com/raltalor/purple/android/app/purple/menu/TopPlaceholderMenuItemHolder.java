package com.raltalor.purple.android.app.purple.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltalor.purple.android.app.purple.LayoutResources;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@kotlin.Metadata(
   d1 = {"\u0000\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u0000 \b2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\bB\u0017\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006¢\u0006\u0002\u0010\u0007¨\u0006\t"},
   d2 = {"Lcom/raltalor/purple/android/app/purple/menu/TopPlaceholderMenuItemHolder;", "Lcom/raltalor/purple/android/app/purple/menu/MenuItemHolder;", "Lcom/raltalor/purple/android/app/purple/menu/TopPlaceholderMenuItem;", "layoutInflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)V", "Companion", "app-purple_release"},
   mv = {1, 1, 16}
)
public final class TopPlaceholderMenuItemHolder extends MenuItemHolder<TopPlaceholderMenuItem> {
   public static final TopPlaceholderMenuItemHolder.Companion Companion = new TopPlaceholderMenuItemHolder.Companion(null);

   public TopPlaceholderMenuItemHolder(LayoutInflater layoutInflater, ViewGroup parent) {
      super(Companion.createView(layoutInflater, parent), null);
      Intrinsics.checkParameterIsNotNull(layoutInflater, "layoutInflater");
   }

   public static final class Companion extends MenuItemHolders.ViewFactory {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final View createView(LayoutInflater layoutInflater, ViewGroup parent) {
         Intrinsics.checkParameterIsNotNull(layoutInflater, "layoutInflater");
         View view = layoutInflater.inflate(LayoutResources.item_appmenu_top_placeholder, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater.inflate(R…arent,\n            false)");
         return view;
      }
   }
}
