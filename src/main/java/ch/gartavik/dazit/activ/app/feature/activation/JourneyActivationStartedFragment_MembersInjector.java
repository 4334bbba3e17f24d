/*
 * Gives a JourneyActivationStartedFragment its ActivationViewModel.Factory. injectMembers takes
 * one from the provider and passes it to the static injectViewModelFactory. That method writes the
 * fragment's viewModelFactory field by plain assignment, so the field has to be reachable from
 * this package.
 */
package ch.gartavik.dazit.activ.app.feature.activation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyActivationStartedFragment_MembersInjector implements MembersInjector<JourneyActivationStartedFragment> {
  private final Provider<ActivationViewModel.Factory> viewModelFactoryProvider;

  public JourneyActivationStartedFragment_MembersInjector(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<JourneyActivationStartedFragment> create(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    return new JourneyActivationStartedFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(JourneyActivationStartedFragment instance) {
    // The provider is consulted on every injection; this class stores no factory itself.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(JourneyActivationStartedFragment instance,
      ActivationViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
