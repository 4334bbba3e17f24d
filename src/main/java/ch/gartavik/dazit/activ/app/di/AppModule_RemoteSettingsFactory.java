/*
 * Provides RemoteSettings from a Retrofit alone: get() fetches the Retrofit from its provider and
 * passes it to AppModule.remoteSettings, caching nothing in between.
 */
package ch.gartavik.dazit.activ.app.di;

import ch.gartavik.dazit.activ.domain.settings.RemoteSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_RemoteSettingsFactory implements Factory<RemoteSettings> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_RemoteSettingsFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteSettings get() {
    return remoteSettings(module, retrofitProvider.get());
  }

  public static AppModule_RemoteSettingsFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_RemoteSettingsFactory(module, retrofitProvider);
  }

  public static RemoteSettings remoteSettings(AppModule instance, Retrofit retrofit) {
    // The module method must not return null; if it does, checkNotNull throws NullPointerException
    // carrying this message instead of handing null on.
    return Preconditions.checkNotNull(instance.remoteSettings(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
