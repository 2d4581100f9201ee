/*
 * A stateless menu item for search, with type code 2. The private constructor and the static
 * INSTANCE give callers one shared object.
 */
package com.raltalor.purple.android.app.purple.menu;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SearchMenuItem
   extends AppMenuItem
{
   public static final SearchMenuItem INSTANCE;
   
   @Override
   public String getName() {
      return SearchMenuItem.class.getSimpleName();
   }
   
   @Override
   public int getType() {
      return 2;
   }
   
   private SearchMenuItem() {
      super((DefaultConstructorMarker)null);
   }
   
   static {
      // Created once when the class initializes.
      SearchMenuItem instance = new SearchMenuItem();
      INSTANCE = instance;
   }
}
