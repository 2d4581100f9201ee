/*
 * Provides the view holder for separator rows in the app menu: the nested factory inflates the
 * separator layout, and the holder constructor hands that freshly inflated view to the base holder
 * with a null second argument. The holder binds no item data of its own.
 */
package com.raltalor.purple.android.app.purple.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltalor.purple.android.app.purple.LayoutResources;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SeparatorMenuItemHolder extends MenuItemViewHolder<SeparatorMenuItem> {
   public static final SeparatorMenuItemHolder.Companion Companion = new SeparatorMenuItemHolder.Companion(null);

   public SeparatorMenuItemHolder(LayoutInflater layoutInflater, ViewGroup parent) {
      // The view is built inside the super call, so createView, which rejects a null inflater
      // itself, runs before the constructor's own check below.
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
         View view = layoutInflater.inflate(LayoutResources.item_appmenu_separator, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater.inflate(R…separator, parent, false)");
         return view;
      }
   }
}
