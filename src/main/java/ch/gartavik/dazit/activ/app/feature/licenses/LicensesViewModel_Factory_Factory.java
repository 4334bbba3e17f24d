/*
 * Supplies LicensesViewModel.Factory objects: get asks the LicenseRepository provider for a
 * repository and passes it to newInstance, which calls the Factory constructor.
 */
package ch.gartavik.dazit.activ.app.feature.licenses;

import ch.gartavik.dazit.activ.domain.license.LicenseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LicensesViewModel_Factory_Factory implements Factory<LicensesViewModel.Factory> {
  private final Provider<LicenseRepository> licenseRepositoryProvider;

  public LicensesViewModel_Factory_Factory(
      Provider<LicenseRepository> licenseRepositoryProvider) {
    this.licenseRepositoryProvider = licenseRepositoryProvider;
  }

  @Override
  public LicensesViewModel.Factory get() {
    return newInstance(licenseRepositoryProvider.get());
  }

  public static LicensesViewModel_Factory_Factory create(
      Provider<LicenseRepository> licenseRepositoryProvider) {
    return new LicensesViewModel_Factory_Factory(licenseRepositoryProvider);
  }

  public static LicensesViewModel.Factory newInstance(LicenseRepository licenseRepository) {
    return new LicensesViewModel.Factory(licenseRepository);
  }
}
