/*
 * Sets the viewModelFactory field of a JourneyDeclarationDoneErrorFragment from a Provider of
 * ActivationViewModel.Factory. injectMembers resolves the provider, then the static
 * injectViewModelFactory assigns the result directly. Callers holding a factory can also call that
 * static method themselves.
 */
package ch.gartavik.dazit.activ.app.feature.activation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyDeclarationDoneErrorFragment_MembersInjector implements MembersInjector<JourneyDeclarationDoneErrorFragment> {
  private final Provider<ActivationViewModel.Factory> viewModelFactoryProvider;

  public JourneyDeclarationDoneErrorFragment_MembersInjector(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<JourneyDeclarationDoneErrorFragment> create(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    return new JourneyDeclarationDoneErrorFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(JourneyDeclarationDoneErrorFragment instance) {
    // A fresh provider lookup happens for each fragment instance injected.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(JourneyDeclarationDoneErrorFragment instance,
      ActivationViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
