/*
 * Injects an ActivationViewModel.Factory into a JourneyDeclarationStartedFragment. injectMembers
 * gets the factory from its provider and the static injectViewModelFactory stores it in the
 * fragment's viewModelFactory field by direct assignment, which needs package-level access to that
 * field.
 */
package ch.gartavik.dazit.activ.app.feature.activation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyDeclarationStartedFragment_MembersInjector implements MembersInjector<JourneyDeclarationStartedFragment> {
  private final Provider<ActivationViewModel.Factory> viewModelFactoryProvider;

  public JourneyDeclarationStartedFragment_MembersInjector(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<JourneyDeclarationStartedFragment> create(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    return new JourneyDeclarationStartedFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(JourneyDeclarationStartedFragment instance) {
    // The provider is read anew on each call, never cached here.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(JourneyDeclarationStartedFragment instance,
      ActivationViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
