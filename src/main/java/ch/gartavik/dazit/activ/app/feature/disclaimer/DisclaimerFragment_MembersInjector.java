/*
 * Fills the appSettings field of a DisclaimerFragment: create wraps a Provider, and injectMembers
 * asks it for one AppSettings and passes that to the static setter.
 */
package ch.gartavik.dazit.activ.app.feature.disclaimer;

import ch.gartavik.dazit.activ.domain.settings.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DisclaimerFragment_MembersInjector implements MembersInjector<DisclaimerFragment> {
  private final Provider<AppSettings> appSettingsProvider;

  public DisclaimerFragment_MembersInjector(Provider<AppSettings> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<DisclaimerFragment> create(
      Provider<AppSettings> appSettingsProvider) {
    return new DisclaimerFragment_MembersInjector(appSettingsProvider);
  }

  @Override
  public void injectMembers(DisclaimerFragment instance) {
    injectAppSettings(instance, appSettingsProvider.get());
  }

  /**
   * Writes the field directly with no null check, so a null appSettings is stored as is. It can
   * also be called on its own to set the field without a provider.
   */
  public static void injectAppSettings(DisclaimerFragment instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
