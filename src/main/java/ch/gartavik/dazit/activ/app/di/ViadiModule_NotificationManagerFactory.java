/*
 * Produces a NotificationManager by combining a NotificationRepository and a
 * ShownNotificationArchive through ViadiModule.notificationManager. Each dependency comes from its
 * own Provider. The factory keeps no state beyond the module and the two providers, all set once
 * in the constructor. The static notificationManager makes the module call and the null check, and
 * get feeds it the current provider results.
 */
package ch.gartavik.dazit.activ.app.di;

import ch.gartavik.dazit.viadi.ext.notification.NotificationManager;
import ch.gartavik.dazit.viadi.ext.notification.NotificationRepository;
import ch.gartavik.dazit.viadi.ext.notification.ShownNotificationArchive;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViadiModule_NotificationManagerFactory implements Factory<NotificationManager> {
  private final ViadiModule module;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<ShownNotificationArchive> shownNotificationArchiveProvider;

  public ViadiModule_NotificationManagerFactory(ViadiModule module,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ShownNotificationArchive> shownNotificationArchiveProvider) {
    this.module = module;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.shownNotificationArchiveProvider = shownNotificationArchiveProvider;
  }

  @Override
  public NotificationManager get() {
    // The repository is fetched before the archive. If either provider throws, the module method
    // never runs.
    return notificationManager(module, notificationRepositoryProvider.get(), shownNotificationArchiveProvider.get());
  }

  public static ViadiModule_NotificationManagerFactory create(ViadiModule module,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ShownNotificationArchive> shownNotificationArchiveProvider) {
    return new ViadiModule_NotificationManagerFactory(module, notificationRepositoryProvider, shownNotificationArchiveProvider);
  }

  public static NotificationManager notificationManager(ViadiModule instance,
      NotificationRepository notificationRepository,
      ShownNotificationArchive shownNotificationArchive) {
    // The module must return a non-null manager; otherwise checkNotNull throws with the given
    // message.
    return Preconditions.checkNotNull(instance.notificationManager(notificationRepository, shownNotificationArchive), "Cannot return null from a non-@Nullable @Provides method");
  }
}
