/*
 * Gives a T1T2DocumentsFragment its CreateJourneyViewModel.Factory through Dagger's
 * MembersInjector, following the same single-field pattern as the countries and import fragments
 * of the create-journey flow.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.documents;

import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class T1T2DocumentsFragment_MembersInjector implements MembersInjector<T1T2DocumentsFragment> {
  private final Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider;

  public T1T2DocumentsFragment_MembersInjector(
      Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<T1T2DocumentsFragment> create(
      Provider<CreateJourneyViewModel.Factory> viewModelFactoryProvider) {
    return new T1T2DocumentsFragment_MembersInjector(viewModelFactoryProvider);
  }

  /**
   * The provider is consulted on each call, not once at construction, and its result replaces
   * whatever viewModelFactory the fragment held before.
   */
  @Override
  public void injectMembers(T1T2DocumentsFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(T1T2DocumentsFragment instance,
      CreateJourneyViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
