/*
 * A menu item wrapping an AppMenuEntry with a mutable checked flag; it reports type code 1 and is
 * always selectable. equals and hashCode cover both the entry and the flag, so calling setChecked
 * changes both. An item must not be toggled while it sits in a hash-based collection.
 */
package com.raltalor.purple.android.app.purple.menu;

import com.raltalor.purple.android.app.menu.AppMenuEntry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DynamicMenuItem
   extends AppMenuItem
{
   private final AppMenuEntry appMenuEntry;
   private boolean isChecked;
   
   @Override
   public String getName() {
      String title = this.appMenuEntry.getLabel();
      // A null label yields an empty name, so getName never returns null.
      return title == null ? "" : title;
   }
   
   @Override
   public int getType() {
      return 1;
   }
   
   @Override
   public boolean isSelectable() {
      return true;
   }
   
   @Override
   public String toString() {
      return "DynamicMenuItem(appMenuEntry=" + this.appMenuEntry + ", isChecked=" + this.isChecked() + ")";
   }
   
   @Override
   public int hashCode() {
      AppMenuEntry entry = this.appMenuEntry;
      // For an entry with hash 7, the result is 217 when unchecked and 218 when checked.
      int result = (entry != null ? entry.hashCode() : 0) * 31;
      int checked = this.isChecked() ? 1 : 0;
      return result + checked;
   }
   
   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof DynamicMenuItem) {
            DynamicMenuItem other = (DynamicMenuItem) o;
            if (Intrinsics.areEqual(this.appMenuEntry, other.appMenuEntry) && this.isChecked() == other.isChecked()) {
               return true;
            }
         }
         return false;
      } else {
         return true;
      }
   }
   
   @Override
   public void setChecked(boolean checked) {
      // Changing this flag changes equals and hashCode for this instance.
      isChecked = checked;
   }
   
   public final AppMenuEntry getAppMenuEntry() {
      return appMenuEntry;
   }
   
   public boolean isChecked() {
      return isChecked;
   }
   
   public DynamicMenuItem(AppMenuEntry appMenuEntry, boolean isChecked) {
      super((DefaultConstructorMarker)null);
      this.appMenuEntry = appMenuEntry;
      this.isChecked = isChecked;
   }
   
   // Default-argument variant: bit 2 of the mask selects isChecked = false
   public DynamicMenuItem(AppMenuEntry appMenuEntry, boolean isChecked, int defaultsMask, DefaultConstructorMarker marker) {
      // Only the bit with value 2 is tested. Masks 2 and 3 force false, while mask 0 or 1 keeps
      // the passed value.
      this(appMenuEntry, (defaultsMask & 2) != 0 ? false : isChecked);
   }
}
