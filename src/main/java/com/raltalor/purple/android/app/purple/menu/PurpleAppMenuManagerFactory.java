/*
 * A Dagger factory for PurpleAppMenuManager that draws on six providers: the Application, a
 * ResourceManager, the app configuration, tracking, an XML Serializer and an error reporter. get()
 * forwards to newInstance, which resolves every provider and calls the manager's constructor. Each
 * call therefore yields a new manager unless a provider returns a shared instance itself. create
 * and the public constructor are interchangeable ways to build the factory.
 */
package com.raltalor.purple.android.app.purple.menu;

import android.app.Application;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.tracking.TrackingManager;

import org.simpleframework.xml.Serializer;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PurpleAppMenuManagerFactory
   implements Factory<PurpleAppMenuManager>
{
   private final Provider<Application> applicationProvider;
   /**
    * Despite the name, this provider supplies the ResourceManager.
    */
   private final Provider<ResourceManager> statusProvider;
   private final Provider<AppConfig> appConfigurationManagerProvider;
   private final Provider<TrackingManager> trackingManagerProvider;
   /**
    * The Simple XML Serializer is handed to the manager unchanged.
    */
   private final Provider<Serializer> serializerProvider;
   private final Provider<ErrorReporter> errorReporterProvider;
   
   public static PurpleAppMenuManagerFactory create(Provider<Application> applicationProvider, Provider<ResourceManager> statusProvider, Provider<AppConfig> appConfigurationManagerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<Serializer> serializerProvider, Provider<ErrorReporter> errorReporterProvider) {
      return new PurpleAppMenuManagerFactory(applicationProvider, statusProvider, appConfigurationManagerProvider, trackingManagerProvider, serializerProvider, errorReporterProvider);
   }
   
   public static PurpleAppMenuManager newInstance(Provider<Application> applicationProvider, Provider<ResourceManager> statusProvider, Provider<AppConfig> appConfigurationManagerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<Serializer> serializerProvider, Provider<ErrorReporter> errorReporterProvider) {
      // Providers are resolved left to right in constructor order. A provider that throws stops
      // construction before the later ones are called.
      return new PurpleAppMenuManager(applicationProvider.get(), statusProvider.get(), appConfigurationManagerProvider.get(), trackingManagerProvider.get(), serializerProvider.get(), errorReporterProvider.get());
   }
   
   @Override
   public PurpleAppMenuManager get() {
      // The stored providers are passed in the same order the constructor received them.
      return newInstance(this.applicationProvider, this.statusProvider, this.appConfigurationManagerProvider, this.trackingManagerProvider, this.serializerProvider, this.errorReporterProvider);
   }
   
   public PurpleAppMenuManagerFactory(Provider<Application> applicationProvider, Provider<ResourceManager> statusProvider, Provider<AppConfig> appConfigurationManagerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<Serializer> serializerProvider, Provider<ErrorReporter> errorReporterProvider) {
      super();
      this.applicationProvider = applicationProvider;
      this.statusProvider = statusProvider;
      this.appConfigurationManagerProvider = appConfigurationManagerProvider;
      this.trackingManagerProvider = trackingManagerProvider;
      this.serializerProvider = serializerProvider;
      this.errorReporterProvider = errorReporterProvider;
   }
}
