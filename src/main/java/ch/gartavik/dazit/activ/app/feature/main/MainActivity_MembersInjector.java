/*
 * Fills five fields of a MainActivity from the five Providers held in final fields: app settings,
 * remote settings, account id settings, a journey repository and a MainViewModel.Factory. create
 * and the constructor take the providers in the same order and only store them. injectMembers then
 * fetches one value from each provider and passes it to the matching static setter. Because the
 * setters write package-visible fields directly, each can also be used alone.
 */
package ch.gartavik.dazit.activ.app.feature.main;

import ch.gartavik.dazit.activ.domain.settings.AccountIdSettings;
import ch.gartavik.dazit.activ.domain.settings.AppSettings;
import ch.gartavik.dazit.activ.domain.settings.RemoteSettings;
import ch.gartavik.dazit.viadi.journey.JourneyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<RemoteSettings> remoteSettingsProvider;

  private final Provider<AccountIdSettings> accountIdSettingsProvider;

  private final Provider<JourneyRepository> journeyRepositoryProvider;

  private final Provider<MainViewModel.Factory> viewModelFactoryProvider;

  public MainActivity_MembersInjector(Provider<AppSettings> appSettingsProvider,
      Provider<RemoteSettings> remoteSettingsProvider,
      Provider<AccountIdSettings> accountIdSettingsProvider,
      Provider<JourneyRepository> journeyRepositoryProvider,
      Provider<MainViewModel.Factory> viewModelFactoryProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.remoteSettingsProvider = remoteSettingsProvider;
    this.accountIdSettingsProvider = accountIdSettingsProvider;
    this.journeyRepositoryProvider = journeyRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<AppSettings> appSettingsProvider,
      Provider<RemoteSettings> remoteSettingsProvider,
      Provider<AccountIdSettings> accountIdSettingsProvider,
      Provider<JourneyRepository> journeyRepositoryProvider,
      Provider<MainViewModel.Factory> viewModelFactoryProvider) {
    return new MainActivity_MembersInjector(appSettingsProvider, remoteSettingsProvider, accountIdSettingsProvider, journeyRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectAppSettings(instance, appSettingsProvider.get());
    injectRemoteSettings(instance, remoteSettingsProvider.get());
    injectAccountIdSettings(instance, accountIdSettingsProvider.get());
    injectJourneyRepository(instance, journeyRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Each setter stores its argument as is, including null, and a null instance throws a
   * NullPointerException at the assignment.
   */
  public static void injectAppSettings(MainActivity instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectRemoteSettings(MainActivity instance, RemoteSettings remoteSettings) {
    instance.remoteSettings = remoteSettings;
  }

  public static void injectAccountIdSettings(MainActivity instance,
      AccountIdSettings accountIdSettings) {
    instance.accountIdSettings = accountIdSettings;
  }

  public static void injectJourneyRepository(MainActivity instance,
      JourneyRepository journeyRepository) {
    instance.journeyRepository = journeyRepository;
  }

  public static void injectViewModelFactory(MainActivity instance,
      MainViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
