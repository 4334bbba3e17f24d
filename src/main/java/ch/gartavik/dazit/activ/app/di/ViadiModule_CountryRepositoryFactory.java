/*
 * Creates the CountryRepository by passing an Application, a Retrofit and a Json, each fetched
 * from its own provider, to ViadiModule.countryRepository. The four fields are final and set only
 * by the constructor, which create() calls directly. No repository is kept, so each get() returns
 * whatever the module method gives for a newly fetched set of inputs.
 */
package ch.gartavik.dazit.activ.app.di;

import android.app.Application;

import ch.gartavik.dazit.viadi.country.CountryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import retrofit2.Retrofit;

public final class ViadiModule_CountryRepositoryFactory implements Factory<CountryRepository> {
  private final ViadiModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Json> jsonProvider;

  public ViadiModule_CountryRepositoryFactory(ViadiModule module,
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider,
      Provider<Json> jsonProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public CountryRepository get() {
    // Lookups run left to right: application, then Retrofit, then Json. If one throws, the later
    // providers and the module method are skipped.
    return countryRepository(module, applicationProvider.get(), retrofitProvider.get(), jsonProvider.get());
  }

  public static ViadiModule_CountryRepositoryFactory create(ViadiModule module,
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider,
      Provider<Json> jsonProvider) {
    return new ViadiModule_CountryRepositoryFactory(module, applicationProvider, retrofitProvider, jsonProvider);
  }

  public static CountryRepository countryRepository(ViadiModule instance, Application application,
      Retrofit retrofit, Json json) {
    return Preconditions.checkNotNull(instance.countryRepository(application, retrofit, json), "Cannot return null from a non-@Nullable @Provides method");
  }
}
