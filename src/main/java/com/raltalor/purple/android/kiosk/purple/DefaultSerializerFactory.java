/*
 * Dagger factory for the simpleframework xml Serializer. It needs no inputs, so one static
 * instance serves every create().
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.simpleframework.xml.Serializer;

/**
 * Stateless factory, so create() always returns one shared INSTANCE.
 */
public final class DefaultSerializerFactory implements Factory<Serializer> {
  /**
   * Holds no state, so sharing one instance changes no results.
   */
  private static final DefaultSerializerFactory INSTANCE = new DefaultSerializerFactory();

  @Override
  public Serializer get() {
    return provideInstance();
  }

  public static DefaultSerializerFactory create() {
    return INSTANCE;
  }

  public static Serializer provideInstance() {
    // Only delegates, adding nothing beyond provideSerializer.
    return provideSerializer();
  }

  /**
   * A new Serializer is requested from ApiModule on every call; a null one throws.
   */
  public static Serializer provideSerializer() {
    return Preconditions.checkNotNull(ApiModule.provideSerializer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
