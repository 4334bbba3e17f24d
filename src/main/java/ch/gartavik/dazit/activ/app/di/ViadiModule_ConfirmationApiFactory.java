/*
 * Follows the same flow as the activation factory, applied to ViadiModule.confirmationApi. On
 * get(), a Retrofit and the AppSettings are drawn from their providers and passed to the module,
 * whose result is returned after a null check.
 */
package ch.gartavik.dazit.activ.app.di;

import ch.gartavik.dazit.activ.domain.settings.AppSettings;
import ch.gartavik.dazit.viadi.confirmation.ConfirmationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ViadiModule_ConfirmationApiFactory implements Factory<ConfirmationApi> {
  private final ViadiModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public ViadiModule_ConfirmationApiFactory(ViadiModule module,
      Provider<Retrofit> retrofitProvider, Provider<AppSettings> appSettingsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public ConfirmationApi get() {
    // The providers are queried on each call because this class caches nothing, so repeated get()
    // calls repeat both lookups and the module call.
    return confirmationApi(module, retrofitProvider.get(), appSettingsProvider.get());
  }

  public static ViadiModule_ConfirmationApiFactory create(ViadiModule module,
      Provider<Retrofit> retrofitProvider, Provider<AppSettings> appSettingsProvider) {
    return new ViadiModule_ConfirmationApiFactory(module, retrofitProvider, appSettingsProvider);
  }

  /**
   * Usable without providers when a Retrofit and AppSettings are already at hand. A null return
   * throws NullPointerException with the message.
   */
  public static ConfirmationApi confirmationApi(ViadiModule instance, Retrofit retrofit,
      AppSettings appSettings) {
    return Preconditions.checkNotNull(instance.confirmationApi(retrofit, appSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
