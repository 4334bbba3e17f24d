/*
 * Provides a LicenseRepository by combining a Context and a kotlinx.serialization Json instance,
 * both fetched from providers on every get() and passed to AppModule.licenseRepository. Because no
 * result is stored, two get() calls may return different repositories unless the module method or
 * the providers reuse one.
 */
package ch.gartavik.dazit.activ.app.di;

import android.content.Context;

import ch.gartavik.dazit.activ.domain.license.LicenseRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class AppModule_LicenseRepositoryFactory implements Factory<LicenseRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Json> jsonProvider;

  public AppModule_LicenseRepositoryFactory(AppModule module, Provider<Context> contextProvider,
      Provider<Json> jsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public LicenseRepository get() {
    return licenseRepository(module, contextProvider.get(), jsonProvider.get());
  }

  public static AppModule_LicenseRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<Json> jsonProvider) {
    return new AppModule_LicenseRepositoryFactory(module, contextProvider, jsonProvider);
  }

  /**
   * Callable directly with dependencies already in hand; a null repository from the module raises
   * NullPointerException with the message below.
   */
  public static LicenseRepository licenseRepository(AppModule instance, Context context,
      Json json) {
    return Preconditions.checkNotNull(instance.licenseRepository(context, json), "Cannot return null from a non-@Nullable @Provides method");
  }
}
