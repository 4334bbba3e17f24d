/*
 * Fills the appSettings field of a LocationPermissionFragment: create stores a Provider,
 * injectMembers reads one AppSettings from it, and the static setter assigns it to the
 * package-visible field.
 */
package ch.gartavik.dazit.activ.app.feature.location;

import ch.gartavik.dazit.activ.domain.settings.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationPermissionFragment_MembersInjector implements MembersInjector<LocationPermissionFragment> {
  private final Provider<AppSettings> appSettingsProvider;

  public LocationPermissionFragment_MembersInjector(
      Provider<AppSettings> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<LocationPermissionFragment> create(
      Provider<AppSettings> appSettingsProvider) {
    return new LocationPermissionFragment_MembersInjector(appSettingsProvider);
  }

  @Override
  public void injectMembers(LocationPermissionFragment instance) {
    injectAppSettings(instance, appSettingsProvider.get());
  }

  /**
   * Assigns without checking for null, and may be called directly to set the field when an
   * AppSettings is already at hand.
   */
  public static void injectAppSettings(LocationPermissionFragment instance,
      AppSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
