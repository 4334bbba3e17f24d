/*
 * Fills the two injected fields of an ArchiveFragment through Dagger's MembersInjector contract.
 * Each provider is asked for a value when injectMembers runs, not when the injector is built, and
 * the static inject methods write that value straight into the fragment's field.
 */
package ch.gartavik.dazit.activ.app.feature.archive;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class ArchiveFragment_MembersInjector implements MembersInjector<ArchiveFragment> {
  private final Provider<Json> jsonProvider;

  private final Provider<ArchiveViewModel.Factory> viewModelFactoryProvider;

  public ArchiveFragment_MembersInjector(Provider<Json> jsonProvider,
      Provider<ArchiveViewModel.Factory> viewModelFactoryProvider) {
    this.jsonProvider = jsonProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ArchiveFragment> create(Provider<Json> jsonProvider,
      Provider<ArchiveViewModel.Factory> viewModelFactoryProvider) {
    return new ArchiveFragment_MembersInjector(jsonProvider, viewModelFactoryProvider);
  }

  /**
   * Json is set before the view-model factory. With a null instance, the Json provider is still
   * called before the field write throws a NullPointerException.
   */
  @Override
  public void injectMembers(ArchiveFragment instance) {
    injectJson(instance, jsonProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectJson(ArchiveFragment instance, Json json) {
    instance.json = json;
  }

  public static void injectViewModelFactory(ArchiveFragment instance,
      ArchiveViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
