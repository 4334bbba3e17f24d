/*
 * Exposes SerializationModule.json() as a Json factory. With no providers, get() depends only on
 * the module stored at construction.
 */
package ch.gartavik.dazit.activ.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class SerializationModule_JsonFactory implements Factory<Json> {
  private final SerializationModule module;

  public SerializationModule_JsonFactory(SerializationModule module) {
    this.module = module;
  }

  @Override
  public Json get() {
    return json(module);
  }

  public static SerializationModule_JsonFactory create(SerializationModule module) {
    return new SerializationModule_JsonFactory(module);
  }

  public static Json json(SerializationModule instance) {
    // A null from json() is rejected here with a NullPointerException carrying the message, so
    // callers never receive null.
    return Preconditions.checkNotNull(instance.json(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
