/*
 * Dagger factory that exposes the CompositeActionUrlManager as the ActionUrlParameterManager. Each
 * get resolves the underlying provider again, so any sharing comes from that provider's scope. The
 * instance then goes through the module method and a null check before the cast.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.purple.actionurlimpl.CompositeActionUrlManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActionUrlParameterManagerFactory implements Factory<ActionUrlParameterManager> {
  private final Provider<CompositeActionUrlManager> provider;

  public ActionUrlParameterManagerFactory(Provider<CompositeActionUrlManager> provider) {
    this.provider = provider;
  }

  public static ActionUrlParameterManagerFactory create(Provider<CompositeActionUrlManager> provider) {
    return new ActionUrlParameterManagerFactory(provider);
  }

  /**
   * Resolves the provider once per call, so two calls may yield different objects unless the
   * composite manager's binding is scoped.
   */
  public static ActionUrlParameterManager provideInstance(Provider<CompositeActionUrlManager> provider) {
    return checkedInstance(provider.get());
  }

  /**
   * The module check runs before the null check, so it sees the raw instance, possibly null. The
   * cast relies on CompositeActionUrlManager being an ActionUrlParameterManager.
   */
  public static ActionUrlParameterManager checkedInstance(CompositeActionUrlManager instance) {
    AppModule.provideActionUrlParameterManager(instance);
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return (ActionUrlParameterManager) instance;
  }

  /**
   * Goes through the static path, so the instance and static entry points check and cast in the
   * same way.
   */
  @Override
  public ActionUrlParameterManager get() {
    return provideInstance(provider);
  }
}
