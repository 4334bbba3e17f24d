/*
 * Supplies AppSettings built from a Context: get() takes a Context from its provider and passes it
 * to AppModule.appSettings, with no caching, so each call returns whatever that module method
 * returns at that moment.
 */
package ch.gartavik.dazit.activ.app.di;

import android.content.Context;

import ch.gartavik.dazit.activ.domain.settings.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_AppSettingsFactory implements Factory<AppSettings> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_AppSettingsFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppSettings get() {
    return appSettings(module, contextProvider.get());
  }

  public static AppModule_AppSettingsFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_AppSettingsFactory(module, contextProvider);
  }

  /**
   * Static so the same null-checked call can be made without a factory instance; a null result
   * raises NullPointerException.
   */
  public static AppSettings appSettings(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.appSettings(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
