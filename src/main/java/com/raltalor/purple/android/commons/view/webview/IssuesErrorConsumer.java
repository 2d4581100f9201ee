package com.raltalor.purple.android.commons.view.webview;

import io.reactivex.functions.Consumer;

/**
 * RxJava 2 error consumer that rethrows the error as an {@link IllegalStateException}.
 */
public final class IssuesErrorConsumer implements Consumer<Throwable> {

  /**
   * Shared stateless instance; it rethrows every error as IllegalStateException.
   */
  public static final IssuesErrorConsumer INSTANCE = new IssuesErrorConsumer();

  private IssuesErrorConsumer() {}

  @Override
  public void accept(Throwable throwable) throws Exception {
    StorefrontJavaScriptInterface.rethrowUnexpectedIssuesError(throwable);
  }
}
