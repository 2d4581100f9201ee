/*
 * An immutable menu item holding an ImageNavigationItem and a flag for extra top padding; it
 * reports type code 5. The name comes from the class, not the model, so every instance returns the
 * same name. Equality and hashing use both fields.
 */
package com.raltalor.purple.android.app.purple.menu;

import com.raltalor.purple.android.app.menu.ImageNavigationItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageMenuItem
   extends AppMenuItem
{
   private final ImageNavigationItem model;
   private final boolean addTopPadding;
   
   @Override
   public String getName() {
      // The simple class name is identical for every instance, so the name cannot tell two images
      // apart.
      return ImageMenuItem.class.getSimpleName();
   }
   
   @Override
   public int getType() {
      return 5;
   }
   
   public final ImageNavigationItem getModel() {
      return this.model;
   }
   
   public final boolean getAddTopPadding() {
      return this.addTopPadding;
   }
   
   @Override
   public String toString() {
      return "ImageMenuItem(model=" + this.model + ", addTopPadding=" + this.addTopPadding + ")";
   }
   
   @Override
   public int hashCode() {
      ImageNavigationItem item = this.model;
      // For a model with hash 4, the result is 124 without padding and 125 with padding.
      int result = (item != null ? item.hashCode() : 0) * 31;
      int padding = this.addTopPadding ? 1 : 0;
      return result + padding;
   }
   
   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof ImageMenuItem) {
            ImageMenuItem other = (ImageMenuItem) o;
            if (Intrinsics.areEqual(this.model, other.model) && this.addTopPadding == other.addTopPadding) {
               return true;
            }
         }
         return false;
      } else {
         return true;
      }
   }
   
   public ImageMenuItem(ImageNavigationItem model, boolean addTopPadding) {
      super((DefaultConstructorMarker)null);
      this.model = model;
      this.addTopPadding = addTopPadding;
   }
   
   // Default-argument variant: bit 2 of the mask selects addTopPadding = false
   public ImageMenuItem(ImageNavigationItem model, boolean addTopPadding, int defaultsMask, DefaultConstructorMarker marker) {
      // Masks 2 and 3 force addTopPadding to false, while other masks keep the passed value.
      this(model, (defaultsMask & 2) != 0 ? false : addTopPadding);
   }
}
