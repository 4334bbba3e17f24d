/*
 * Supplies AccountIdSettings to the dependency graph by taking a Retrofit and an AppSettings from
 * their providers and handing both to AppModule.accountIdSettings. Nothing is cached here: each
 * get() asks both providers again and calls the module method anew, so any sharing of instances
 * depends on the providers passed in.
 */
package ch.gartavik.dazit.activ.app.di;

import ch.gartavik.dazit.activ.domain.settings.AccountIdSettings;
import ch.gartavik.dazit.activ.domain.settings.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_AccountIdSettingsFactory implements Factory<AccountIdSettings> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public AppModule_AccountIdSettingsFactory(AppModule module,
      Provider<Retrofit> retrofitProvider, Provider<AppSettings> appSettingsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public AccountIdSettings get() {
    return accountIdSettings(module, retrofitProvider.get(), appSettingsProvider.get());
  }

  public static AppModule_AccountIdSettingsFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider, Provider<AppSettings> appSettingsProvider) {
    return new AppModule_AccountIdSettingsFactory(module, retrofitProvider, appSettingsProvider);
  }

  public static AccountIdSettings accountIdSettings(AppModule instance, Retrofit retrofit,
      AppSettings appSettings) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so callers never receive null.
    return Preconditions.checkNotNull(instance.accountIdSettings(retrofit, appSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
