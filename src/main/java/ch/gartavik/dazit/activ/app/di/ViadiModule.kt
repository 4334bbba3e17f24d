/*
 * Binds the app's journey, reference-data, notification and GPS interfaces to concrete
 * implementations, each provided once per Dagger component. Three Retrofit qualifiers split the
 * traffic. The journey declaration, activation and confirmation APIs use the non-caching instance.
 * Country, customs-office and geofence repositories use the caching one, and notifications use
 * their own. Reference-data repositories receive a network source and a disk source in that list
 * order. Locally persisted state lives in separate private SharedPreferences files, one per store.
 * notificationManager is assembled from the singleton repository and archive provided here, so it
 * shares their state with any other consumer.
 */
package ch.gartavik.dazit.activ.app.di

import android.app.Application
import android.content.Context
import ch.gartavik.dazit.activ.app.util.GpsStatusLiveData
import ch.gartavik.dazit.activ.app.util.logging.DynatraceReporting
import ch.gartavik.dazit.activ.data.journeyactivation.ActivJourneyActivationApi
import ch.gartavik.dazit.activ.data.journeyconfirmation.ActivJourneyConfirmationApi
import ch.gartavik.dazit.activ.data.journeydeclaration.ActivJourneyDeclarationApi
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import ch.gartavik.dazit.viadi.activation.ActivationApi
import ch.gartavik.dazit.viadi.confirmation.ConfirmationApi
import ch.gartavik.dazit.viadi.country.CountryRepository
import ch.gartavik.dazit.viadi.customs.CustomsOfficeInfo
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository
import ch.gartavik.dazit.viadi.ext.country.MultipleDataSourcesCountryRepository
import ch.gartavik.dazit.viadi.ext.country.datasource.DiskCountryDataSource
import ch.gartavik.dazit.viadi.ext.country.datasource.NetworkCountryDataSource
import ch.gartavik.dazit.viadi.ext.customs.MultipleDataSourcesCustomsOfficeRepository
import ch.gartavik.dazit.viadi.ext.customs.datasource.DiskCustomsOfficeDataSource
import ch.gartavik.dazit.viadi.ext.customs.datasource.NetworkCustomsOfficeDataSource
import ch.gartavik.dazit.viadi.ext.geofence.MultipleDataSourcesGeofenceRepository
import ch.gartavik.dazit.viadi.ext.geofence.datasource.DiskGeofenceDataSource
import ch.gartavik.dazit.viadi.ext.geofence.datasource.NetworkGeofenceDataSource
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyArchive
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyRepository
import ch.gartavik.dazit.viadi.ext.notification.NotificationManager
import ch.gartavik.dazit.viadi.ext.notification.NotificationRepository
import ch.gartavik.dazit.viadi.ext.notification.ShownNotificationArchive
import ch.gartavik.dazit.viadi.geofence.GeofenceRepository
import ch.gartavik.dazit.viadi.journey.JourneyArchive
import ch.gartavik.dazit.viadi.journey.JourneyRepository
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyDeclarationApi
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import retrofit2.Retrofit

@Module
class ViadiModule {

    /**
     * The three journey APIs differ only in implementation class. They share the same non-caching
     * Retrofit and the same AppSettings instance.
     */
    @Provides
    @Singleton
    fun journeyDeclarationApi(
        @Named("activRetrofitWithoutCaching") retrofit: Retrofit,
        appSettings: AppSettings,
    ): JourneyDeclarationApi = ActivJourneyDeclarationApi(retrofit, appSettings)

    @Provides
    @Singleton
    fun activationApi(
        @Named("activRetrofitWithoutCaching") retrofit: Retrofit,
        appSettings: AppSettings,
    ): ActivationApi = ActivJourneyActivationApi(retrofit, appSettings)

    @Provides
    @Singleton
    fun confirmationApi(
        @Named("activRetrofitWithoutCaching") retrofit: Retrofit,
        appSettings: AppSettings,
    ): ConfirmationApi = ActivJourneyConfirmationApi(retrofit, appSettings)

    /**
     * The network source is listed before the disk source, which reads the file "countries.json".
     * Countries pass "v2" to their network source, while customs offices and geofences pass "v1",
     * so changing one leaves the others untouched.
     */
    @Provides
    @Singleton
    fun countryRepository(
        application: Application,
        @Named("activRetrofitWithCaching") retrofit: Retrofit,
        json: Json,
    ): CountryRepository = MultipleDataSourcesCountryRepository(
            listOf(
                NetworkCountryDataSource(retrofit, "v2"),
                DiskCountryDataSource(application, "countries.json", json),
            )
        )

    /**
     * Besides its data sources, this repository receives the static office list from
     * StaticDataModule. It also gets its own DynatraceReporting instance, which is not shared with
     * the geofence repository.
     */
    @Provides
    @Singleton
    fun customsOfficeRepository(
        application: Application,
        @Named("activRetrofitWithCaching") retrofit: Retrofit,
        json: Json,
        context: Context,
        @Named(StaticDataModule.CUSTOMS_OFFICE_INFOS) officeInfos: List<CustomsOfficeInfo>,
    ): CustomsOfficeRepository = MultipleDataSourcesCustomsOfficeRepository(
        listOf(NetworkCustomsOfficeDataSource(retrofit, "v1"), DiskCustomsOfficeDataSource()),
        application,
        json,
        DynatraceReporting(context),
        officeInfos
    )

    /**
     * This is built the same way as the customs-office repository, but without any static list.
     */
    @Provides
    @Singleton
    fun geofenceRepository(
        application: Application,
        @Named("activRetrofitWithCaching") retrofit: Retrofit,
        json: Json,
        context: Context,
    ): GeofenceRepository = MultipleDataSourcesGeofenceRepository(
        listOf(NetworkGeofenceDataSource(retrofit, "v1"), DiskGeofenceDataSource()),
        application,
        json,
        DynatraceReporting(context)
    )

    /**
     * Notifications use a separately qualified Retrofit, so they do not share the caching or
     * non-caching clients above.
     */
    @Provides
    @Singleton
    fun notificationRepository(
        @Named("notificationRetrofit") retrofit: Retrofit,
    ): NotificationRepository = NotificationRepository(retrofit, 80)

    /**
     * The preferences file name identifies the stored data. Renaming it opens a different, empty
     * file, so previously recorded entries are no longer found.
     */
    @Provides
    @Singleton
    fun shownNotificationArchive(
        json: Json,
        application: Application
    ): ShownNotificationArchive = ShownNotificationArchive(
            json,
            application.getSharedPreferences("notification_archive", Context.MODE_PRIVATE)
        )

    /**
     * Both arguments come from the singleton providers above, so the manager shares their state
     * with every other injection site.
     */
    @Provides
    @Singleton
    fun notificationManager(
        notificationRepository: NotificationRepository,
        shownNotificationArchive: ShownNotificationArchive
    ): NotificationManager = NotificationManager(notificationRepository, shownNotificationArchive)

    @Provides
    @Singleton
    fun journeyArchive(
        application: Application,
        json: Json
    ): JourneyArchive = PreferencesJourneyArchive(
            json,
            application.getSharedPreferences("journey_archive", Context.MODE_PRIVATE)
        )

    /**
     * Current journey data uses the file "journey", separate from "journey_archive". Clearing one
     * store does not affect the other.
     */
    @Provides
    @Singleton
    fun journeyRepository(
        application: Application,
        json: Json
    ): JourneyRepository = PreferencesJourneyRepository(
            json,
            application.getSharedPreferences("journey", Context.MODE_PRIVATE)
        )

    /**
     * The application context is passed instead of any activity context, so this long-lived
     * singleton keeps no reference to a screen.
     */
    @Provides
    @Singleton
    fun gpsStatusLiveData(
        application: Application
    ): GpsStatusLiveData = GpsStatusLiveData(application.applicationContext)
}
