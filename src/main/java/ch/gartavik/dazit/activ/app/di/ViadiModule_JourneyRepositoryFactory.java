/*
 * Builds a JourneyRepository by calling ViadiModule.journeyRepository with the Application and a
 * kotlinx Json instance, each taken from its own provider. get reads both providers and hands off
 * to the static journeyRepository, which callers can also use directly with objects they already
 * hold.
 */
package ch.gartavik.dazit.activ.app.di;

import android.app.Application;

import ch.gartavik.dazit.viadi.journey.JourneyRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class ViadiModule_JourneyRepositoryFactory implements Factory<JourneyRepository> {
  private final ViadiModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Json> jsonProvider;

  public ViadiModule_JourneyRepositoryFactory(ViadiModule module,
      Provider<Application> applicationProvider, Provider<Json> jsonProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public JourneyRepository get() {
    // The Application provider is read before the Json provider, in the order of the module
    // method's parameters.
    return journeyRepository(module, applicationProvider.get(), jsonProvider.get());
  }

  public static ViadiModule_JourneyRepositoryFactory create(ViadiModule module,
      Provider<Application> applicationProvider, Provider<Json> jsonProvider) {
    return new ViadiModule_JourneyRepositoryFactory(module, applicationProvider, jsonProvider);
  }

  public static JourneyRepository journeyRepository(ViadiModule instance, Application application,
      Json json) {
    // A null from the module method becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.journeyRepository(application, json), "Cannot return null from a non-@Nullable @Provides method");
  }
}
