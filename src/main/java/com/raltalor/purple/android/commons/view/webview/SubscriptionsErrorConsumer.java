package com.raltalor.purple.android.commons.view.webview;

import io.reactivex.functions.Consumer;

/**
 * RxJava 2 error consumer that throws an exception not expecting any issues and mapping the
 * {@link Throwable} onto an {@link IllegalStateException}.
 */
public final class SubscriptionsErrorConsumer implements Consumer<Throwable> {

  /**
   * Shared stateless instance; any error reaching it is rethrown as IllegalStateException.
   */
  public static final SubscriptionsErrorConsumer INSTANCE = new SubscriptionsErrorConsumer();

  private SubscriptionsErrorConsumer() {}

  @Override
  public void accept(Throwable throwable) throws Exception {
    StorefrontJavaScriptInterface.rethrowUnexpectedSubscriptionsError(throwable);
  }
}
