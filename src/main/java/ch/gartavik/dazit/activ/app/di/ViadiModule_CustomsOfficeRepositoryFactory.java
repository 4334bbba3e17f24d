/*
 * Assembles a CustomsOfficeRepository from five inputs, each drawn from its own provider: an
 * Application, a Retrofit, a Json, a Context and a list of CustomsOfficeInfo. It passes them to
 * ViadiModule.customsOfficeRepository. The constructor and create() only record the module and
 * providers, and each get() repeats all five lookups and the module call, since nothing is cached.
 */
package ch.gartavik.dazit.activ.app.di;

import android.app.Application;
import android.content.Context;

import ch.gartavik.dazit.viadi.customs.CustomsOfficeInfo;
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import retrofit2.Retrofit;

public final class ViadiModule_CustomsOfficeRepositoryFactory implements Factory<CustomsOfficeRepository> {
  private final ViadiModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the office list handed to the module as its last argument. This class does not look
   * inside the list.
   */
  private final Provider<List<CustomsOfficeInfo>> officeInfosProvider;

  /**
   * Only stores the five providers. None is called until get(), so a null provider fails there, not
   * here.
   */
  public ViadiModule_CustomsOfficeRepositoryFactory(ViadiModule module,
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider,
      Provider<Json> jsonProvider, Provider<Context> contextProvider,
      Provider<List<CustomsOfficeInfo>> officeInfosProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.jsonProvider = jsonProvider;
    this.contextProvider = contextProvider;
    this.officeInfosProvider = officeInfosProvider;
  }

  @Override
  public CustomsOfficeRepository get() {
    // Providers are read in parameter order, with the office list last. An exception from any of
    // them leaves the later ones unread and the module uncalled.
    return customsOfficeRepository(module, applicationProvider.get(), retrofitProvider.get(), jsonProvider.get(), contextProvider.get(), officeInfosProvider.get());
  }

  public static ViadiModule_CustomsOfficeRepositoryFactory create(ViadiModule module,
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider,
      Provider<Json> jsonProvider, Provider<Context> contextProvider,
      Provider<List<CustomsOfficeInfo>> officeInfosProvider) {
    return new ViadiModule_CustomsOfficeRepositoryFactory(module, applicationProvider, retrofitProvider, jsonProvider, contextProvider, officeInfosProvider);
  }

  public static CustomsOfficeRepository customsOfficeRepository(ViadiModule instance,
      Application application, Retrofit retrofit, Json json, Context context,
      List<CustomsOfficeInfo> officeInfos) {
    // The null check covers only the returned repository. The office list is passed on to the
    // module without any check here.
    return Preconditions.checkNotNull(instance.customsOfficeRepository(application, retrofit, json, context, officeInfos), "Cannot return null from a non-@Nullable @Provides method");
  }
}
