/*
 * Builds ArchiveViewModel.Factory objects for Dagger from one JourneyArchive provider, which is
 * read only when get runs.
 */
package ch.gartavik.dazit.activ.app.feature.archive;

import ch.gartavik.dazit.viadi.journey.JourneyArchive;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArchiveViewModel_Factory_Factory implements Factory<ArchiveViewModel.Factory> {
  private final Provider<JourneyArchive> journeyArchiveProvider;

  public ArchiveViewModel_Factory_Factory(Provider<JourneyArchive> journeyArchiveProvider) {
    this.journeyArchiveProvider = journeyArchiveProvider;
  }

  /**
   * Each call asks the provider for a JourneyArchive and wraps it in a new
   * ArchiveViewModel.Factory, so two calls give two distinct factory objects.
   */
  @Override
  public ArchiveViewModel.Factory get() {
    return newInstance(journeyArchiveProvider.get());
  }

  public static ArchiveViewModel_Factory_Factory create(
      Provider<JourneyArchive> journeyArchiveProvider) {
    return new ArchiveViewModel_Factory_Factory(journeyArchiveProvider);
  }

  public static ArchiveViewModel.Factory newInstance(JourneyArchive journeyArchive) {
    return new ArchiveViewModel.Factory(journeyArchive);
  }
}
