/*
 * Turns the Application from its provider into the Context that this factory hands out. Each get()
 * fetches the Application again and calls AppModule.applicationContext with it, keeping no result
 * between calls.
 */
package ch.gartavik.dazit.activ.app.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ApplicationContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ApplicationContextFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return applicationContext(module, applicationProvider.get());
  }

  public static AppModule_ApplicationContextFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ApplicationContextFactory(module, applicationProvider);
  }

  public static Context applicationContext(AppModule instance, Application application) {
    // A null Context from the module ends in a NullPointerException here rather than reaching any
    // class that asks for a Context.
    return Preconditions.checkNotNull(instance.applicationContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
