/*
 * Sets the single Json field of a JourneyDetailsFragment, taking the value from the stored
 * provider each time injectMembers is called.
 */
package ch.gartavik.dazit.activ.app.feature.archive.journeydetails;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class JourneyDetailsFragment_MembersInjector implements MembersInjector<JourneyDetailsFragment> {
  private final Provider<Json> jsonProvider;

  public JourneyDetailsFragment_MembersInjector(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  public static MembersInjector<JourneyDetailsFragment> create(Provider<Json> jsonProvider) {
    return new JourneyDetailsFragment_MembersInjector(jsonProvider);
  }

  @Override
  public void injectMembers(JourneyDetailsFragment instance) {
    injectJson(instance, jsonProvider.get());
  }

  /**
   * Writes the field directly, so the fragment's json field must be visible from this package; any
   * earlier value is overwritten.
   */
  public static void injectJson(JourneyDetailsFragment instance, Json json) {
    instance.json = json;
  }
}
