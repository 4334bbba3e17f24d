/*
 * Fills a JourneyActivationDoneFragment's viewModelFactory field with an
 * ActivationViewModel.Factory from a provider. injectMembers reads the provider and hands the
 * value to the static injectViewModelFactory, which assigns the field directly, so the field must
 * be visible within this package.
 */
package ch.gartavik.dazit.activ.app.feature.activation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyActivationDoneFragment_MembersInjector implements MembersInjector<JourneyActivationDoneFragment> {
  private final Provider<ActivationViewModel.Factory> viewModelFactoryProvider;

  public JourneyActivationDoneFragment_MembersInjector(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<JourneyActivationDoneFragment> create(
      Provider<ActivationViewModel.Factory> viewModelFactoryProvider) {
    return new JourneyActivationDoneFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(JourneyActivationDoneFragment instance) {
    // Injection reads the provider each time rather than caching its value.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(JourneyActivationDoneFragment instance,
      ActivationViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
