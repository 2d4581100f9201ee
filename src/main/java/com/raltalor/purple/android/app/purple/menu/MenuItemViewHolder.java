/*
 * A base RecyclerView holder that owns a CompositeDisposable for subscriptions tied to the bound
 * item. bind clears it, so the previous item's subscriptions end before a subclass binds the next
 * one. The type parameter named AppMenuItem is a type variable, not the menu item class.
 */
package com.raltalor.purple.android.app.purple.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class MenuItemViewHolder<AppMenuItem extends Object> extends RecyclerView.ViewHolder {
   private final CompositeDisposable disposables;
   
   public final CompositeDisposable getDisposables() {
      return this.disposables;
   }
   
   @CallSuper()
   public final void clearDisposables() {
      // clear disposes the held subscriptions but keeps the container usable for later additions.
      this.disposables.clear();
   }
   
   @CallSuper()
   public void bind(AppMenuItem item) {
      this.disposables.clear();
   }
   
   protected MenuItemViewHolder(View itemView) {
      super(itemView);
      this.disposables = new CompositeDisposable();
   }
   
   // Entry point for subclasses; the primary constructor stays private
   public MenuItemViewHolder(View itemView, DefaultConstructorMarker marker) {
      this(itemView);
   }
}
