/*
 * Dagger members injector for App. It holds a WorkerFactory provider, and on each injectMembers
 * call it asks that provider for a factory and writes it into App.workerFactory through the static
 * injectWorkerFactory.
 */
package ch.gartavik.dazit.activ.app;

import androidx.work.WorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills App's one injected field by direct assignment, so the field must stay non-private.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<WorkerFactory> workerFactoryProvider;

  public App_MembersInjector(Provider<WorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<App> create(Provider<WorkerFactory> workerFactoryProvider) {
    return new App_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // get() is called on every injection, so whether the same factory comes back depends on how
    // the provider is bound.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectWorkerFactory(App instance, WorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
