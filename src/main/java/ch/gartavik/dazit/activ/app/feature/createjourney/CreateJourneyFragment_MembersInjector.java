/*
 * Fills the AppSettings and CreateJourneyViewModel.Factory fields of a CreateJourneyFragment. The
 * constructor or create stores one provider per field. injectMembers later reads each provider
 * once and hands the values to the static inject methods, which assign the fields directly.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney;

import ch.gartavik.dazit.activ.domain.settings.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateJourneyFragment_MembersInjector implements MembersInjector<CreateJourneyFragment> {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider;

  public CreateJourneyFragment_MembersInjector(Provider<AppSettings> appSettingsProvider,
      Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CreateJourneyFragment> create(
      Provider<AppSettings> appSettingsProvider,
      Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider) {
    return new CreateJourneyFragment_MembersInjector(appSettingsProvider, viewModelFactoryProvider);
  }

  /**
   * AppSettings is written first and the view-model factory second. Calling this again repeats
   * both provider lookups and replaces both fields.
   */
  @Override
  public void injectMembers(CreateJourneyFragment instance) {
    injectAppSettings(instance, appSettingsProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Can be used alone to set only AppSettings without touching viewModelFactory.
   */
  public static void injectAppSettings(CreateJourneyFragment instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectViewModelFactory(CreateJourneyFragment instance,
      CreateJourneyViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
