/*
 * Obtains an OkHttpClient from NetworkModule.okHttpClientWithoutAuth, whose only input is a
 * Context taken from the stored provider when get() runs. Constructing the factory or calling
 * create() touches neither the module nor the provider.
 */
package ch.gartavik.dazit.activ.app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_OkHttpClientWithoutAuthFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_OkHttpClientWithoutAuthFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return okHttpClientWithoutAuth(module, contextProvider.get());
  }

  public static NetworkModule_OkHttpClientWithoutAuthFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_OkHttpClientWithoutAuthFactory(module, contextProvider);
  }

  /**
   * Static entry point for callers that already have a Context. A null returned by the module
   * becomes a NullPointerException instead of a null client.
   */
  public static OkHttpClient okHttpClientWithoutAuth(NetworkModule instance, Context context) {
    return Preconditions.checkNotNull(instance.okHttpClientWithoutAuth(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
