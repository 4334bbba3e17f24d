/*
 * Supplies the WorkManager WorkerFactory, produced by AppModule.workerFactory from a
 * NotificationManager taken from its provider. That NotificationManager type comes from the app's
 * own ext.notification package, not from Android, so the import must stay as written.
 */
package ch.gartavik.dazit.activ.app.di;

import androidx.work.WorkerFactory;

import ch.gartavik.dazit.viadi.ext.notification.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_WorkerFactoryFactory implements Factory<WorkerFactory> {
  private final AppModule module;

  private final Provider<NotificationManager> notificationManagerProvider;

  public AppModule_WorkerFactoryFactory(AppModule module,
      Provider<NotificationManager> notificationManagerProvider) {
    this.module = module;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public WorkerFactory get() {
    // Each call obtains the NotificationManager again and asks the module again, so the same
    // WorkerFactory is reused only if a caller keeps the one it got.
    return workerFactory(module, notificationManagerProvider.get());
  }

  public static AppModule_WorkerFactoryFactory create(AppModule module,
      Provider<NotificationManager> notificationManagerProvider) {
    return new AppModule_WorkerFactoryFactory(module, notificationManagerProvider);
  }

  public static WorkerFactory workerFactory(AppModule instance,
      NotificationManager notificationManager) {
    return Preconditions.checkNotNull(instance.workerFactory(notificationManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
