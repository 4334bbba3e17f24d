/*
 * Fills the appSettings field of a PrivacyOptInFragment from a Provider: injectMembers reads one
 * AppSettings, and the static setter assigns it to the package-visible field.
 */
package ch.gartavik.dazit.activ.app.feature.privacy;

import ch.gartavik.dazit.activ.domain.settings.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyOptInFragment_MembersInjector implements MembersInjector<PrivacyOptInFragment> {
  private final Provider<AppSettings> appSettingsProvider;

  public PrivacyOptInFragment_MembersInjector(Provider<AppSettings> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<PrivacyOptInFragment> create(
      Provider<AppSettings> appSettingsProvider) {
    return new PrivacyOptInFragment_MembersInjector(appSettingsProvider);
  }

  @Override
  public void injectMembers(PrivacyOptInFragment instance) {
    injectAppSettings(instance, appSettingsProvider.get());
  }

  /**
   * Stores the value without a null check and can be called directly when an AppSettings is
   * already available.
   */
  public static void injectAppSettings(PrivacyOptInFragment instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
