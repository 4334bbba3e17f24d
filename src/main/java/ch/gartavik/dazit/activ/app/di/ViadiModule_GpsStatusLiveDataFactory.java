/*
 * Supplies GpsStatusLiveData by reading an Application from the provider and passing it to
 * ViadiModule.gpsStatusLiveData, rejecting a null result.
 */
package ch.gartavik.dazit.activ.app.di;

import android.app.Application;

import ch.gartavik.dazit.activ.app.util.GpsStatusLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViadiModule_GpsStatusLiveDataFactory implements Factory<GpsStatusLiveData> {
  private final ViadiModule module;

  private final Provider<Application> applicationProvider;

  public ViadiModule_GpsStatusLiveDataFactory(ViadiModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GpsStatusLiveData get() {
    // No instance is kept here, so two get() calls give two module calls. Whether they yield one
    // shared object depends on the module method.
    return gpsStatusLiveData(module, applicationProvider.get());
  }

  public static ViadiModule_GpsStatusLiveDataFactory create(ViadiModule module,
      Provider<Application> applicationProvider) {
    // create() just forwards to the constructor.
    return new ViadiModule_GpsStatusLiveDataFactory(module, applicationProvider);
  }

  public static GpsStatusLiveData gpsStatusLiveData(ViadiModule instance, Application application) {
    return Preconditions.checkNotNull(instance.gpsStatusLiveData(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
