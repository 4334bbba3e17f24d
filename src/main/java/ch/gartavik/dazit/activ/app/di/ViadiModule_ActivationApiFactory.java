/*
 * Builds the ActivationApi via ViadiModule.activationApi from a Retrofit and the AppSettings, both
 * fetched from stored providers when get() runs. Which Retrofit the provider supplies is set by
 * whoever calls the constructor or create(), not by this class.
 */
package ch.gartavik.dazit.activ.app.di;

import ch.gartavik.dazit.activ.domain.settings.AppSettings;
import ch.gartavik.dazit.viadi.activation.ActivationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ViadiModule_ActivationApiFactory implements Factory<ActivationApi> {
  private final ViadiModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public ViadiModule_ActivationApiFactory(ViadiModule module,
      Provider<Retrofit> retrofitProvider, Provider<AppSettings> appSettingsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public ActivationApi get() {
    // Arguments are evaluated in order, Retrofit first and then AppSettings. An exception from
    // either provider means activationApi is never called.
    return activationApi(module, retrofitProvider.get(), appSettingsProvider.get());
  }

  public static ViadiModule_ActivationApiFactory create(ViadiModule module,
      Provider<Retrofit> retrofitProvider, Provider<AppSettings> appSettingsProvider) {
    return new ViadiModule_ActivationApiFactory(module, retrofitProvider, appSettingsProvider);
  }

  public static ActivationApi activationApi(ViadiModule instance, Retrofit retrofit,
      AppSettings appSettings) {
    // A null result from the module becomes a NullPointerException with the message.
    return Preconditions.checkNotNull(instance.activationApi(retrofit, appSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
