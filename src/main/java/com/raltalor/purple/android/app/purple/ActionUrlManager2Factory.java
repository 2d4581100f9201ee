package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.actionurl.ActionUrlManager2;
import com.raltalor.purple.android.app.purple.actionurlimpl.CompositeActionUrlManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActionUrlManager2Factory implements Factory<ActionUrlManager2> {
  private final Provider<CompositeActionUrlManager> provider;

  public ActionUrlManager2Factory(Provider<CompositeActionUrlManager> provider) {
    this.provider = provider;
  }

  public static ActionUrlManager2Factory create(Provider<CompositeActionUrlManager> provider) {
    return new ActionUrlManager2Factory(provider);
  }

  public static ActionUrlManager2 provideInstance(Provider<CompositeActionUrlManager> provider) {
    return checkedInstance(provider.get());
  }

  /**
   * The module check runs before the null check, so it sees the raw instance, possibly null. The
   * cast relies on CompositeActionUrlManager being an ActionUrlManager2.
   */
  public static ActionUrlManager2 checkedInstance(CompositeActionUrlManager instance) {
    AppModule.provideActionUrlManager2(instance);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return (ActionUrlManager2) instance;
  }

  @Override
  public ActionUrlManager2 get() {
    return provideInstance(provider);
  }
}
