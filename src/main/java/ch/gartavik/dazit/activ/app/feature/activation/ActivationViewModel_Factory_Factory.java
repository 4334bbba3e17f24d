/*
 * Builds ActivationViewModel.Factory objects from a JourneyRepository, a CustomsOfficeRepository
 * and a GpsStatusLiveData. get pulls one of each from its provider and passes them to newInstance,
 * which calls the Factory constructor directly. create and the public constructor both just store
 * the three providers; nothing is resolved until get runs.
 */
package ch.gartavik.dazit.activ.app.feature.activation;

import ch.gartavik.dazit.activ.app.util.GpsStatusLiveData;
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository;
import ch.gartavik.dazit.viadi.journey.JourneyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivationViewModel_Factory_Factory implements Factory<ActivationViewModel.Factory> {
  private final Provider<JourneyRepository> journeyRepositoryProvider;

  private final Provider<CustomsOfficeRepository> customsOfficeInfoRepositoryProvider;

  private final Provider<GpsStatusLiveData> gpsStatusLiveDataProvider;

  public ActivationViewModel_Factory_Factory(
      Provider<JourneyRepository> journeyRepositoryProvider,
      Provider<CustomsOfficeRepository> customsOfficeInfoRepositoryProvider,
      Provider<GpsStatusLiveData> gpsStatusLiveDataProvider) {
    this.journeyRepositoryProvider = journeyRepositoryProvider;
    this.customsOfficeInfoRepositoryProvider = customsOfficeInfoRepositoryProvider;
    this.gpsStatusLiveDataProvider = gpsStatusLiveDataProvider;
  }

  @Override
  public ActivationViewModel.Factory get() {
    // Providers are read in the constructor's parameter order: journey repository, customs office
    // repository, then GPS status. A new Factory object is built on every get call.
    return newInstance(journeyRepositoryProvider.get(), customsOfficeInfoRepositoryProvider.get(), gpsStatusLiveDataProvider.get());
  }

  public static ActivationViewModel_Factory_Factory create(
      Provider<JourneyRepository> journeyRepositoryProvider,
      Provider<CustomsOfficeRepository> customsOfficeInfoRepositoryProvider,
      Provider<GpsStatusLiveData> gpsStatusLiveDataProvider) {
    return new ActivationViewModel_Factory_Factory(journeyRepositoryProvider, customsOfficeInfoRepositoryProvider, gpsStatusLiveDataProvider);
  }

  public static ActivationViewModel.Factory newInstance(JourneyRepository journeyRepository,
      CustomsOfficeRepository customsOfficeInfoRepository, GpsStatusLiveData gpsStatusLiveData) {
    // There is no null check here, unlike the ViadiModule factories, because a constructor call
    // never yields null.
    return new ActivationViewModel.Factory(journeyRepository, customsOfficeInfoRepository, gpsStatusLiveData);
  }
}
