/*
 * Supplies the list of CustomsOfficeInfo from StaticDataModule.provideStaticCustomsOfficeInfos,
 * passing a Context read from the provider at get() time. Nothing is stored between calls, so each
 * get() runs the module method again.
 */
package ch.gartavik.dazit.activ.app.di;

import android.content.Context;

import ch.gartavik.dazit.viadi.customs.CustomsOfficeInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class StaticDataModule_ProvideStaticCustomsOfficeInfosFactory implements Factory<List<CustomsOfficeInfo>> {
  private final StaticDataModule module;

  private final Provider<Context> contextProvider;

  public StaticDataModule_ProvideStaticCustomsOfficeInfosFactory(StaticDataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public List<CustomsOfficeInfo> get() {
    return provideStaticCustomsOfficeInfos(module, contextProvider.get());
  }

  public static StaticDataModule_ProvideStaticCustomsOfficeInfosFactory create(
      StaticDataModule module, Provider<Context> contextProvider) {
    return new StaticDataModule_ProvideStaticCustomsOfficeInfosFactory(module, contextProvider);
  }

  /**
   * Only the list reference is null-checked. An empty list passes and is returned as is, while a
   * null list raises NullPointerException with the message below.
   */
  public static List<CustomsOfficeInfo> provideStaticCustomsOfficeInfos(StaticDataModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideStaticCustomsOfficeInfos(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
