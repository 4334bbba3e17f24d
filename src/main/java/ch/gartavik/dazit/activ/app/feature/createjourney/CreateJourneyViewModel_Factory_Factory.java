/*
 * Produces CreateJourneyViewModel.Factory objects for Dagger from eight providers: the journey
 * archive, the country, journey, customs office and geofence repositories, the plausibility
 * checker, app settings and the notification manager. Construction through create or the
 * constructor only stores the providers, and nothing is resolved until get, which reads every
 * provider once and passes the values to newInstance. newInstance is the one place that calls the
 * factory's constructor. The argument order shared by the constructor, create, get and newInstance
 * must therefore stay aligned with that constructor's parameter list.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney;

import ch.gartavik.dazit.activ.domain.document.PlausibilityChecker;
import ch.gartavik.dazit.activ.domain.settings.AppSettings;
import ch.gartavik.dazit.viadi.country.CountryRepository;
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository;
import ch.gartavik.dazit.viadi.ext.notification.NotificationManager;
import ch.gartavik.dazit.viadi.geofence.GeofenceRepository;
import ch.gartavik.dazit.viadi.journey.JourneyArchive;
import ch.gartavik.dazit.viadi.journey.JourneyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateJourneyViewModel_Factory_Factory implements Factory<CreateJourneyViewModel.Factory> {
  /**
   * Held unresolved until get runs; the same holds for the seven providers below.
   */
  private final Provider<JourneyArchive> journeyArchiveProvider;

  private final Provider<CountryRepository> countryRepositoryProvider;

  private final Provider<JourneyRepository> journeyRepositoryProvider;

  private final Provider<PlausibilityChecker> plausibilityCheckerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<CustomsOfficeRepository> customsOfficeRepositoryProvider;

  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  public CreateJourneyViewModel_Factory_Factory(Provider<JourneyArchive> journeyArchiveProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<JourneyRepository> journeyRepositoryProvider,
      Provider<PlausibilityChecker> plausibilityCheckerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<CustomsOfficeRepository> customsOfficeRepositoryProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.journeyArchiveProvider = journeyArchiveProvider;
    this.countryRepositoryProvider = countryRepositoryProvider;
    this.journeyRepositoryProvider = journeyRepositoryProvider;
    this.plausibilityCheckerProvider = plausibilityCheckerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.customsOfficeRepositoryProvider = customsOfficeRepositoryProvider;
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  /**
   * The eight providers are called left to right in a single expression. If a provider throws, the
   * ones after it are not read and no factory is built; every successful call returns a new
   * factory object.
   */
  @Override
  public CreateJourneyViewModel.Factory get() {
    return newInstance(journeyArchiveProvider.get(), countryRepositoryProvider.get(), journeyRepositoryProvider.get(), plausibilityCheckerProvider.get(), appSettingsProvider.get(), customsOfficeRepositoryProvider.get(), geofenceRepositoryProvider.get(), notificationManagerProvider.get());
  }

  /**
   * Returns a new wrapper around the given providers without calling any of them.
   */
  public static CreateJourneyViewModel_Factory_Factory create(
      Provider<JourneyArchive> journeyArchiveProvider,
      Provider<CountryRepository> countryRepositoryProvider,
      Provider<JourneyRepository> journeyRepositoryProvider,
      Provider<PlausibilityChecker> plausibilityCheckerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<CustomsOfficeRepository> customsOfficeRepositoryProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new CreateJourneyViewModel_Factory_Factory(journeyArchiveProvider, countryRepositoryProvider, journeyRepositoryProvider, plausibilityCheckerProvider, appSettingsProvider, customsOfficeRepositoryProvider, geofenceRepositoryProvider, notificationManagerProvider);
  }

  /**
   * Takes already-resolved values, so a caller that holds the dependencies can build a factory
   * without wrapping them in providers.
   */
  public static CreateJourneyViewModel.Factory newInstance(JourneyArchive journeyArchive,
      CountryRepository countryRepository, JourneyRepository journeyRepository,
      PlausibilityChecker plausibilityChecker, AppSettings appSettings,
      CustomsOfficeRepository customsOfficeRepository, GeofenceRepository geofenceRepository,
      NotificationManager notificationManager) {
    return new CreateJourneyViewModel.Factory(journeyArchive, countryRepository, journeyRepository, plausibilityChecker, appSettings, customsOfficeRepository, geofenceRepository, notificationManager);
  }
}
