/*
 * Creates the view holder for the top placeholder row: the nested factory inflates the placeholder
 * layout, and the holder constructor passes that view to the base holder with a null second
 * argument. No item data is bound here.
 */
package com.raltalor.purple.android.app.purple.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltalor.purple.android.app.purple.LayoutResources;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TopPlaceholderMenuItemHolder extends MenuItemViewHolder<TopPlaceholderMenuItem> {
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
         // Passing false for attachToRoot returns the inflated layout itself, with the parent used
         // only to resolve layout parameters.
         View view = layoutInflater.inflate(LayoutResources.item_appmenu_top_placeholder, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater.inflate(R…arent,\n            false)");
         return view;
      }
   }
}
