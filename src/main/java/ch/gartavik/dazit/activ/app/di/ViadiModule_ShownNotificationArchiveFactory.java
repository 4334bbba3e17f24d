/*
 * Creates a ShownNotificationArchive by passing a Json instance and the Application to
 * ViadiModule.shownNotificationArchive. get resolves both providers, then the static
 * shownNotificationArchive makes the module call and checks the result for null.
 */
package ch.gartavik.dazit.activ.app.di;

import android.app.Application;

import ch.gartavik.dazit.viadi.ext.notification.ShownNotificationArchive;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class ViadiModule_ShownNotificationArchiveFactory implements Factory<ShownNotificationArchive> {
  private final ViadiModule module;

  private final Provider<Json> jsonProvider;

  private final Provider<Application> applicationProvider;

  public ViadiModule_ShownNotificationArchiveFactory(ViadiModule module,
      Provider<Json> jsonProvider, Provider<Application> applicationProvider) {
    this.module = module;
    this.jsonProvider = jsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ShownNotificationArchive get() {
    // Json is fetched before Application here, the reverse of the journey repository factory; the
    // order follows this module method's parameters.
    return shownNotificationArchive(module, jsonProvider.get(), applicationProvider.get());
  }

  public static ViadiModule_ShownNotificationArchiveFactory create(ViadiModule module,
      Provider<Json> jsonProvider, Provider<Application> applicationProvider) {
    return new ViadiModule_ShownNotificationArchiveFactory(module, jsonProvider, applicationProvider);
  }

  public static ShownNotificationArchive shownNotificationArchive(ViadiModule instance, Json json,
      Application application) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.shownNotificationArchive(json, application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
