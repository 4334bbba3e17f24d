/*
 * Supplies the app-level objects of the graph, each built once per component because of
 * @Singleton. The Application given to the constructor is the root of everything here. Its
 * application context feeds the settings, the plausibility checker and the license repository. The
 * settings and the checker also take one of the two named Retrofit instances from NetworkModule,
 * while Json and NotificationManager come from other modules of the graph.
 */
package ch.gartavik.dazit.activ.app.di

import android.app.Application
import android.content.Context
import androidx.work.WorkerFactory
import ch.gartavik.dazit.activ.app.util.DaggerWorkerFactory
import ch.gartavik.dazit.activ.app.util.logging.DynatraceReporting
import ch.gartavik.dazit.activ.data.document.PlausibilityCheckerApi
import ch.gartavik.dazit.activ.data.license.AssetLicenseRepository
import ch.gartavik.dazit.activ.data.settings.AccountIdSettingsImpl
import ch.gartavik.dazit.activ.data.settings.AppSettingsImpl
import ch.gartavik.dazit.activ.data.settings.RemoteSettingsImpl
import ch.gartavik.dazit.activ.domain.document.PlausibilityChecker
import ch.gartavik.dazit.activ.domain.license.LicenseRepository
import ch.gartavik.dazit.activ.domain.settings.AccountIdSettings
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import ch.gartavik.dazit.activ.domain.settings.RemoteSettings
import ch.gartavik.dazit.viadi.ext.notification.NotificationManager
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import retrofit2.Retrofit

@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    fun application(): Application = application

    /**
     * The application context rather than an activity context, so singletons that keep it hold on
     * to no screen.
     */
    @Provides
    @Singleton
    fun applicationContext(application: Application): Context = application.applicationContext

    @Provides
    @Singleton
    fun appSettings(context: Context): AppSettings = AppSettingsImpl(context)

    /**
     * Remote and account settings go through the caching client, so repeated requests can be
     * answered from the HTTP cache. The plausibility checker below uses the client without a
     * cache, so every check reaches the server.
     */
    @Provides
    @Singleton
    fun remoteSettings(@Named("activRetrofitWithCaching") retrofit: Retrofit): RemoteSettings = RemoteSettingsImpl(retrofit)

    @Provides
    @Singleton
    fun accountIdSettings(
        @Named("activRetrofitWithCaching") retrofit: Retrofit,
        appSettings: AppSettings,
    ): AccountIdSettings = AccountIdSettingsImpl(retrofit, appSettings)

    @Provides
    @Singleton
    fun plausibilityChecker(
        @Named("activRetrofitWithoutCaching") retrofit: Retrofit,
        appSettings: AppSettings,
        context: Context,
    ): PlausibilityChecker = PlausibilityCheckerApi(retrofit, DynatraceReporting(context), appSettings)

    @Provides
    @Singleton
    fun licenseRepository(context: Context, json: Json): LicenseRepository = AssetLicenseRepository(context, json)

    @Provides
    @Singleton
    fun workerFactory(notificationManager: NotificationManager): WorkerFactory = DaggerWorkerFactory(notificationManager)
}
