/*
 * Fills the viewModelFactory field of an ActivationFragment with an ActivationViewModel.Factory
 * taken from a provider. injectMembers fetches the factory and passes it to the static
 * injectViewModelFactory, which assigns the field directly. That field therefore cannot be
 * private.
 */
package ch.gartavik.dazit.activ.app.feature.activation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivationFragment_MembersInjector implements MembersInjector<ActivationFragment> {
  private final Provider<ActivationViewModel.Factory> viewModelFactoryProvider;

  public ActivationFragment_MembersInjector(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ActivationFragment> create(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    return new ActivationFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ActivationFragment instance) {
    // The provider is asked again on each injection.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ActivationFragment instance,
      ActivationViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
