package com.raltalor.purple.android.commons.view.webview;

import io.reactivex.functions.Consumer;

/**
 * RxJava 2 error consumer that rethrows the exception as an {@link IllegalStateException}.
 */
public final class DeleteIssueErrorConsumer implements Consumer<Throwable> {

  /**
   * Shared stateless instance; a failed deletion is rethrown rather than reported to JavaScript.
   */
  public static final DeleteIssueErrorConsumer INSTANCE = new DeleteIssueErrorConsumer();

  private DeleteIssueErrorConsumer() {}

  @Override
  public void accept(Throwable throwable) throws Exception {
    StorefrontJavaScriptInterface.rethrowUnexpected(throwable);
  }
}
