/*
 * Fills the viewModelFactory field of a LicensesFragment from a Provider. injectMembers takes one
 * LicensesViewModel.Factory and hands it to the static setter, which assigns the package-visible
 * field.
 */
package ch.gartavik.dazit.activ.app.feature.licenses;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LicensesFragment_MembersInjector implements MembersInjector<LicensesFragment> {
  private final Provider<LicensesViewModel.Factory> viewModelFactoryProvider;

  public LicensesFragment_MembersInjector(
      Provider<LicensesViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LicensesFragment> create(
      Provider<LicensesViewModel.Factory> viewModelFactoryProvider) {
    return new LicensesFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LicensesFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(LicensesFragment instance,
      LicensesViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
