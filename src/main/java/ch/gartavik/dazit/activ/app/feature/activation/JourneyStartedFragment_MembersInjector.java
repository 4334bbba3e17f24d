/*
 * Provides a JourneyStartedFragment with its ActivationViewModel.Factory. injectMembers pulls the
 * factory from the provider and the static injectViewModelFactory writes it into the
 * viewModelFactory field. That field must be accessible from this package for the assignment to
 * compile.
 */
package ch.gartavik.dazit.activ.app.feature.activation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyStartedFragment_MembersInjector implements MembersInjector<JourneyStartedFragment> {
  private final Provider<ActivationViewModel.Factory> viewModelFactoryProvider;

  public JourneyStartedFragment_MembersInjector(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<JourneyStartedFragment> create(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    return new JourneyStartedFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(JourneyStartedFragment instance) {
    // Each injection triggers a new provider lookup.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(JourneyStartedFragment instance,
      ActivationViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
