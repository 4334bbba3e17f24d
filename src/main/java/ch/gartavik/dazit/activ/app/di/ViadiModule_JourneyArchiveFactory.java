/*
 * Produces the JourneyArchive through ViadiModule.journeyArchive, passing an Application and a
 * Json read from stored providers when get() is called. The class holds no archive between calls,
 * so repeated get() calls repeat both lookups and the module call.
 */
package ch.gartavik.dazit.activ.app.di;

import android.app.Application;

import ch.gartavik.dazit.viadi.journey.JourneyArchive;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class ViadiModule_JourneyArchiveFactory implements Factory<JourneyArchive> {
  private final ViadiModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Json> jsonProvider;

  public ViadiModule_JourneyArchiveFactory(ViadiModule module,
      Provider<Application> applicationProvider, Provider<Json> jsonProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public JourneyArchive get() {
    // The Application is fetched before the Json. If either provider throws, journeyArchive is
    // never invoked.
    return journeyArchive(module, applicationProvider.get(), jsonProvider.get());
  }

  public static ViadiModule_JourneyArchiveFactory create(ViadiModule module,
      Provider<Application> applicationProvider, Provider<Json> jsonProvider) {
    return new ViadiModule_JourneyArchiveFactory(module, applicationProvider, jsonProvider);
  }

  public static JourneyArchive journeyArchive(ViadiModule instance, Application application,
      Json json) {
    // A null archive from the module is turned into a NullPointerException carrying the message.
    return Preconditions.checkNotNull(instance.journeyArchive(application, json), "Cannot return null from a non-@Nullable @Provides method");
  }
}
