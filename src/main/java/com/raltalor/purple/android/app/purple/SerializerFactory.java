/*
 * Dagger factory for the Simple XML Serializer, needing no dependencies and so shared as one
 * stateless instance. Each get() calls AppModule.provideXmlSerializer again and null-checks what
 * it returns.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.simpleframework.xml.Serializer;

public final class SerializerFactory implements Factory<Serializer> {

	/**
	 * The factory holds no state, so one eagerly created instance serves every request.
	 */
	private static final SerializerFactory INSTANCE = new SerializerFactory();

	public static SerializerFactory getInstance() {
		return INSTANCE;
	}

	public static Serializer provideXmlSerializer() {
		return Preconditions.checkNotNull(AppModule.provideXmlSerializer(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Serializer provide() {
		return provideXmlSerializer();
	}

	@Override
	public Serializer get() {
		return provide();
	}
}
