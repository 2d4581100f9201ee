package com.raltalor.purple.android.commons.view.webview;

import io.reactivex.functions.Consumer;

/**
 * RxJava 2 error consumer that rethrows an exception as an
 * {@link IllegalStateException}.
 */
public final class IssueStateErrorConsumer implements Consumer<Throwable> {

  /**
   * Shared stateless instance used where an issue state lookup is not expected to fail.
   */
  public static final IssueStateErrorConsumer INSTANCE = new IssueStateErrorConsumer();

  private IssueStateErrorConsumer() {}

  @Override
  public void accept(Throwable throwable) throws Exception {
    StorefrontJavaScriptInterface.rethrowUnexpectedIssueStateError(throwable);
  }
}
