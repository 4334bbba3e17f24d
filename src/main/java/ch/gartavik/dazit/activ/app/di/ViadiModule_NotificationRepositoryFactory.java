/*
 * Wraps ViadiModule.notificationRepository so that a NotificationRepository can be requested
 * through a Provider. Its only input, a Retrofit, is read from retrofitProvider at each get call.
 */
package ch.gartavik.dazit.activ.app.di;

import ch.gartavik.dazit.viadi.ext.notification.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ViadiModule_NotificationRepositoryFactory implements Factory<NotificationRepository> {
  private final ViadiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ViadiModule_NotificationRepositoryFactory(ViadiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationRepository get() {
    // The Retrofit is resolved here rather than in the constructor, so creating the factory does
    // not yet need a Retrofit to exist.
    return notificationRepository(module, retrofitProvider.get());
  }

  public static ViadiModule_NotificationRepositoryFactory create(ViadiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ViadiModule_NotificationRepositoryFactory(module, retrofitProvider);
  }

  public static NotificationRepository notificationRepository(ViadiModule instance,
      Retrofit retrofit) {
    // A null from the module method is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.notificationRepository(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
