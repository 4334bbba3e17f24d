/*
 * Sets the CreateJourneyViewModel.Factory field of a JourneyImportFragment through Dagger's
 * MembersInjector. The value comes from a provider stored at construction and is read only when
 * injectMembers runs.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.documents;

import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyImportFragment_MembersInjector implements MembersInjector<JourneyImportFragment> {
  private final Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider;

  public JourneyImportFragment_MembersInjector(
      Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<JourneyImportFragment> create(
      Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider) {
    return new JourneyImportFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(JourneyImportFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so the fragment's viewModelFactory must be accessible from this
   * package; a null instance causes a NullPointerException here.
   */
  public static void injectViewModelFactory(JourneyImportFragment instance,
      CreateJourneyViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
