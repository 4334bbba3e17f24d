/*
 * Supplies MainViewModel.Factory objects: get reads a JourneyArchive, a JourneyRepository and a
 * PlausibilityChecker from three providers and passes them to newInstance, which calls the Factory
 * constructor. create and the constructor only store the providers, so nothing is fetched until
 * get runs.
 */
package ch.gartavik.dazit.activ.app.feature.main;

import ch.gartavik.dazit.activ.domain.document.PlausibilityChecker;
import ch.gartavik.dazit.viadi.journey.JourneyArchive;
import ch.gartavik.dazit.viadi.journey.JourneyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory_Factory implements Factory<MainViewModel.Factory> {
  private final Provider<JourneyArchive> journeyArchiveProvider;

  private final Provider<JourneyRepository> journeyRepositoryProvider;

  private final Provider<PlausibilityChecker> plausibilityCheckerProvider;

  public MainViewModel_Factory_Factory(Provider<JourneyArchive> journeyArchiveProvider,
      Provider<JourneyRepository> journeyRepositoryProvider,
      Provider<PlausibilityChecker> plausibilityCheckerProvider) {
    this.journeyArchiveProvider = journeyArchiveProvider;
    this.journeyRepositoryProvider = journeyRepositoryProvider;
    this.plausibilityCheckerProvider = plausibilityCheckerProvider;
  }

  @Override
  public MainViewModel.Factory get() {
    return newInstance(journeyArchiveProvider.get(), journeyRepositoryProvider.get(), plausibilityCheckerProvider.get());
  }

  public static MainViewModel_Factory_Factory create(
      Provider<JourneyArchive> journeyArchiveProvider,
      Provider<JourneyRepository> journeyRepositoryProvider,
      Provider<PlausibilityChecker> plausibilityCheckerProvider) {
    return new MainViewModel_Factory_Factory(journeyArchiveProvider, journeyRepositoryProvider, plausibilityCheckerProvider);
  }

  public static MainViewModel.Factory newInstance(JourneyArchive journeyArchive,
      JourneyRepository journeyRepository, PlausibilityChecker plausibilityChecker) {
    return new MainViewModel.Factory(journeyArchive, journeyRepository, plausibilityChecker);
  }
}
