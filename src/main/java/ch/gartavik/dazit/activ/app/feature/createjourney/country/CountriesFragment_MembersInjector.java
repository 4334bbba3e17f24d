/*
 * Sets the CreateJourneyViewModel.Factory field of a CountriesFragment. This is the same factory
 * type injected into the create-journey, import and T1T2 document fragments, so all four fragments
 * receive one kind of factory.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.country;

import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountriesFragment_MembersInjector implements MembersInjector<CountriesFragment> {
  private final Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider;

  public CountriesFragment_MembersInjector(
      Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CountriesFragment> create(
      Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider) {
    return new CountriesFragment_MembersInjector(viewModelFactoryProvider);
  }

  /**
   * Asks the provider for a factory on every call and overwrites the fragment's viewModelFactory
   * field with it.
   */
  @Override
  public void injectMembers(CountriesFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(CountriesFragment instance,
      CreateJourneyViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
