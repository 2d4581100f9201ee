package com.raltalor.purple.android.commons.view.webview;

import io.reactivex.functions.Consumer;

/**
 * A RxJava 2 error consumer that hands all errors it receives to
 * {@link PurpleStoreBridge#cannotHappen}.
 */
public final class RethrowingErrorConsumer implements Consumer<Throwable> {

  /**
   * Shared stateless instance; the private constructor prevents other instances.
   */
  public static final RethrowingErrorConsumer INSTANCE = new RethrowingErrorConsumer();

  private RethrowingErrorConsumer() {}

  @Override
  public void accept(Throwable throwable) throws Exception {
    PurpleStoreBridge.cannotHappen(throwable);
  }
}
