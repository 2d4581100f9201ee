/*
 * Produces a log message for one action URL as a zero-argument function, built only when invoked.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FilteredActionUrlMessage extends Lambda<String> implements Function0<String> {
   final String actionUrl;

   @Override
   public final String invoke() {
      return "Filtered action url " + this.actionUrl;
   }

   FilteredActionUrlMessage(String actionUrl) {
      // Arity zero matches Function0's no-argument invoke.
      super(0);
      this.actionUrl = actionUrl;
   }
}
