/*
 * Builds a PlausibilityChecker from three inputs, a Retrofit, the AppSettings and a Context, each
 * drawn from its own provider when get() runs and passed in that order to
 * AppModule.plausibilityChecker. It needs the same Retrofit and AppSettings types as the
 * account-id factory, plus a Context. No checker is kept between calls.
 */
package ch.gartavik.dazit.activ.app.di;

import android.content.Context;

import ch.gartavik.dazit.activ.domain.document.PlausibilityChecker;
import ch.gartavik.dazit.activ.domain.settings.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_PlausibilityCheckerFactory implements Factory<PlausibilityChecker> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<Context> contextProvider;

  public AppModule_PlausibilityCheckerFactory(AppModule module,
      Provider<Retrofit> retrofitProvider, Provider<AppSettings> appSettingsProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlausibilityChecker get() {
    // Java evaluates the three provider calls left to right, so Retrofit is obtained first, then
    // AppSettings, then Context, before the module method runs.
    return plausibilityChecker(module, retrofitProvider.get(), appSettingsProvider.get(), contextProvider.get());
  }

  public static AppModule_PlausibilityCheckerFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider, Provider<AppSettings> appSettingsProvider,
      Provider<Context> contextProvider) {
    return new AppModule_PlausibilityCheckerFactory(module, retrofitProvider, appSettingsProvider, contextProvider);
  }

  public static PlausibilityChecker plausibilityChecker(AppModule instance, Retrofit retrofit,
      AppSettings appSettings, Context context) {
    return Preconditions.checkNotNull(instance.plausibilityChecker(retrofit, appSettings, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
