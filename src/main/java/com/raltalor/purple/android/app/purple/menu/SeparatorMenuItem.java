/*
 * A stateless menu item for a separator, with type code 4. The private constructor and the static
 * INSTANCE give callers one shared object.
 */
package com.raltalor.purple.android.app.purple.menu;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SeparatorMenuItem
   extends AppMenuItem
{
   public static final SeparatorMenuItem INSTANCE;
   
   @Override
   public String getName() {
      return SeparatorMenuItem.class.getSimpleName();
   }
   
   @Override
   public int getType() {
      return 4;
   }
   
   private SeparatorMenuItem() {
      super((DefaultConstructorMarker)null);
   }
   
   static {
      // Created once when the class initializes.
      SeparatorMenuItem instance = new SeparatorMenuItem();
      INSTANCE = instance;
   }
}
