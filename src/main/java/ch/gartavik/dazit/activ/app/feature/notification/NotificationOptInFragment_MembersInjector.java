/*
 * Fills the appSettings field of a NotificationOptInFragment: create stores a Provider, and
 * injectMembers asks it for one AppSettings and passes that to the static setter.
 */
package ch.gartavik.dazit.activ.app.feature.notification;

import ch.gartavik.dazit.activ.domain.settings.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationOptInFragment_MembersInjector implements MembersInjector<NotificationOptInFragment> {
  private final Provider<AppSettings> appSettingsProvider;

  public NotificationOptInFragment_MembersInjector(Provider<AppSettings> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<NotificationOptInFragment> create(
      Provider<AppSettings> appSettingsProvider) {
    return new NotificationOptInFragment_MembersInjector(appSettingsProvider);
  }

  @Override
  public void injectMembers(NotificationOptInFragment instance) {
    injectAppSettings(instance, appSettingsProvider.get());
  }

  public static void injectAppSettings(NotificationOptInFragment instance,
      AppSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
