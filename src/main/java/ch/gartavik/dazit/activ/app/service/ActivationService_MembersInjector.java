/*
 * Fills eight fields of an ActivationService from eight Providers kept in final fields: the
 * geofence, journey and customs office repositories, a journey archive, three API clients and an
 * Android Context. create and the constructor take the providers in the same order and only store
 * them. injectMembers then fetches one value from each provider and passes it to the matching
 * static setter, which writes the package-visible field directly. Every setter can also be called
 * on its own to set one field.
 */
package ch.gartavik.dazit.activ.app.service;

import android.content.Context;

import ch.gartavik.dazit.viadi.activation.ActivationApi;
import ch.gartavik.dazit.viadi.confirmation.ConfirmationApi;
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository;
import ch.gartavik.dazit.viadi.geofence.GeofenceRepository;
import ch.gartavik.dazit.viadi.journey.JourneyArchive;
import ch.gartavik.dazit.viadi.journey.JourneyRepository;
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyDeclarationApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivationService_MembersInjector implements MembersInjector<ActivationService> {
  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  private final Provider<JourneyRepository> journeyRepositoryProvider;

  private final Provider<JourneyArchive> journeyArchiveProvider;

  private final Provider<CustomsOfficeRepository> customsOfficeRepositoryProvider;

  private final Provider<JourneyDeclarationApi> journeyDeclarationApiProvider;

  private final Provider<ActivationApi> activationApiProvider;

  private final Provider<ConfirmationApi> confirmationApiProvider;

  /**
   * The Context comes from its own provider like the other dependencies, so which Context the
   * service receives is decided entirely by that provider.
   */
  private final Provider<Context> contextProvider;

  /**
   * Nothing is fetched here, and the providers are stored as given with no null check. A null
   * provider therefore surfaces only later, as a NullPointerException inside injectMembers.
   */
  public ActivationService_MembersInjector(Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<JourneyRepository> journeyRepositoryProvider,
      Provider<JourneyArchive> journeyArchiveProvider,
      Provider<CustomsOfficeRepository> customsOfficeRepositoryProvider,
      Provider<JourneyDeclarationApi> journeyDeclarationApiProvider,
      Provider<ActivationApi> activationApiProvider,
      Provider<ConfirmationApi> confirmationApiProvider,
      Provider<Context> contextProvider) {
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
    this.journeyRepositoryProvider = journeyRepositoryProvider;
    this.journeyArchiveProvider = journeyArchiveProvider;
    this.customsOfficeRepositoryProvider = customsOfficeRepositoryProvider;
    this.journeyDeclarationApiProvider = journeyDeclarationApiProvider;
    this.activationApiProvider = activationApiProvider;
    this.confirmationApiProvider = confirmationApiProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ActivationService> create(
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<JourneyRepository> journeyRepositoryProvider,
      Provider<JourneyArchive> journeyArchiveProvider,
      Provider<CustomsOfficeRepository> customsOfficeRepositoryProvider,
      Provider<JourneyDeclarationApi> journeyDeclarationApiProvider,
      Provider<ActivationApi> activationApiProvider,
      Provider<ConfirmationApi> confirmationApiProvider,
      Provider<Context> contextProvider) {
    return new ActivationService_MembersInjector(geofenceRepositoryProvider, journeyRepositoryProvider, journeyArchiveProvider, customsOfficeRepositoryProvider, journeyDeclarationApiProvider, activationApiProvider, confirmationApiProvider, contextProvider);
  }

  @Override
  public void injectMembers(ActivationService instance) {
    injectGeofenceRepository(instance, geofenceRepositoryProvider.get());
    injectJourneyRepository(instance, journeyRepositoryProvider.get());
    injectJourneyArchive(instance, journeyArchiveProvider.get());
    injectCustomsOfficeRepository(instance, customsOfficeRepositoryProvider.get());
    injectJourneyDeclarationApi(instance, journeyDeclarationApiProvider.get());
    injectActivationApi(instance, activationApiProvider.get());
    injectConfirmationApi(instance, confirmationApiProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Stores its argument as is, null included, and a null instance throws a NullPointerException at
   * the assignment.
   */
  public static void injectGeofenceRepository(ActivationService instance,
      GeofenceRepository geofenceRepository) {
    instance.geofenceRepository = geofenceRepository;
  }

  public static void injectJourneyRepository(ActivationService instance,
      JourneyRepository journeyRepository) {
    instance.journeyRepository = journeyRepository;
  }

  public static void injectJourneyArchive(ActivationService instance,
      JourneyArchive journeyArchive) {
    instance.journeyArchive = journeyArchive;
  }

  public static void injectCustomsOfficeRepository(ActivationService instance,
      CustomsOfficeRepository customsOfficeRepository) {
    instance.customsOfficeRepository = customsOfficeRepository;
  }

  public static void injectJourneyDeclarationApi(ActivationService instance,
      JourneyDeclarationApi journeyDeclarationApi) {
    instance.journeyDeclarationApi = journeyDeclarationApi;
  }

  public static void injectActivationApi(ActivationService instance,
      ActivationApi activationApi) {
    instance.activationApi = activationApi;
  }

  public static void injectConfirmationApi(ActivationService instance,
      ConfirmationApi confirmationApi) {
    instance.confirmationApi = confirmationApi;
  }

  /**
   * Fetched last in injectMembers, so context is the final field written during injection.
   */
  public static void injectContext(ActivationService instance, Context context) {
    instance.context = context;
  }
}
