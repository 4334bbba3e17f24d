/*
 * Works like the caching Retrofit factory, except that get() passes the OkHttpClient and Json from
 * its providers to NetworkModule.activRetrofitWithoutCaching instead. The class holds no result
 * between calls, and it takes whatever client its provider returns.
 */
package ch.gartavik.dazit.activ.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ActivRetrofitWithoutCachingFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Json> jsonProvider;

  public NetworkModule_ActivRetrofitWithoutCachingFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Json> jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return activRetrofitWithoutCaching(module, okHttpClientProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_ActivRetrofitWithoutCachingFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Json> jsonProvider) {
    return new NetworkModule_ActivRetrofitWithoutCachingFactory(module, okHttpClientProvider, jsonProvider);
  }

  /**
   * Lets a caller that already holds the client and Json get the Retrofit without going through
   * providers. A null from the module method raises a NullPointerException with the message below.
   */
  public static Retrofit activRetrofitWithoutCaching(NetworkModule instance,
      OkHttpClient okHttpClient, Json json) {
    return Preconditions.checkNotNull(instance.activRetrofitWithoutCaching(okHttpClient, json), "Cannot return null from a non-@Nullable @Provides method");
  }
}
