/*
 * Creates the GeofenceRepository from ViadiModule.geofenceRepository, giving it an Application, a
 * Retrofit, a Json and a Context obtained from four stored providers at get() time. Construction
 * does no lookups, so a provider that fails does so only when get() runs.
 */
package ch.gartavik.dazit.activ.app.di;

import android.app.Application;
import android.content.Context;

import ch.gartavik.dazit.viadi.geofence.GeofenceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import retrofit2.Retrofit;

public final class ViadiModule_GeofenceRepositoryFactory implements Factory<GeofenceRepository> {
  private final ViadiModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<Context> contextProvider;

  public ViadiModule_GeofenceRepositoryFactory(ViadiModule module,
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider,
      Provider<Json> jsonProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.jsonProvider = jsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GeofenceRepository get() {
    // Evaluation order is application, Retrofit, Json, then Context, and a failure in one skips
    // the rest and the module call. Nothing is stored, so each get() repeats these four lookups.
    return geofenceRepository(module, applicationProvider.get(), retrofitProvider.get(), jsonProvider.get(), contextProvider.get());
  }

  public static ViadiModule_GeofenceRepositoryFactory create(ViadiModule module,
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider,
      Provider<Json> jsonProvider, Provider<Context> contextProvider) {
    return new ViadiModule_GeofenceRepositoryFactory(module, applicationProvider, retrofitProvider, jsonProvider, contextProvider);
  }

  /**
   * Direct path for callers holding all four values. A null from the module raises
   * NullPointerException with the message below.
   */
  public static GeofenceRepository geofenceRepository(ViadiModule instance, Application application,
      Retrofit retrofit, Json json, Context context) {
    return Preconditions.checkNotNull(instance.geofenceRepository(application, retrofit, json, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
