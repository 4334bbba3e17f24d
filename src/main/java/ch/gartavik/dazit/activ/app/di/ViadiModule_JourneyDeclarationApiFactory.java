/*
 * Supplies a JourneyDeclarationApi on demand by taking a Retrofit and an AppSettings from their
 * providers and passing both to ViadiModule.journeyDeclarationApi. Both get and create lead to the
 * static journeyDeclarationApi.
 */
package ch.gartavik.dazit.activ.app.di;

import ch.gartavik.dazit.activ.domain.settings.AppSettings;
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyDeclarationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ViadiModule_JourneyDeclarationApiFactory implements Factory<JourneyDeclarationApi> {
  private final ViadiModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public ViadiModule_JourneyDeclarationApiFactory(ViadiModule module,
      Provider<Retrofit> retrofitProvider, Provider<AppSettings> appSettingsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public JourneyDeclarationApi get() {
    // Both providers are read on every call. Whether repeated calls share objects depends on those
    // providers and the module, not on this class.
    return journeyDeclarationApi(module, retrofitProvider.get(), appSettingsProvider.get());
  }

  public static ViadiModule_JourneyDeclarationApiFactory create(ViadiModule module,
      Provider<Retrofit> retrofitProvider, Provider<AppSettings> appSettingsProvider) {
    return new ViadiModule_JourneyDeclarationApiFactory(module, retrofitProvider, appSettingsProvider);
  }

  public static JourneyDeclarationApi journeyDeclarationApi(ViadiModule instance,
      Retrofit retrofit, AppSettings appSettings) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead of returning the null.
    return Preconditions.checkNotNull(instance.journeyDeclarationApi(retrofit, appSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
