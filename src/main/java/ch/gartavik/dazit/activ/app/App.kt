/*
 * Starts the process in a fixed order: it builds the Dagger component from an AppModule holding
 * this App into AppComponent.instance, injects this App, plants a Timber debug tree and creates
 * the notification channel. WorkManager then gets its configuration from this class, carrying the
 * injected workerFactory.
 */
package ch.gartavik.dazit.activ.app

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkerFactory
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.di.AppModule
import ch.gartavik.dazit.activ.app.di.DaggerAppComponent
import ch.gartavik.dazit.activ.app.service.ActivationNotification
import javax.inject.Inject
import timber.log.Timber

class App : Application(), Configuration.Provider {

    /**
     * Because this is lateinit, reading it before onCreate has run the inject step throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var workerFactory: WorkerFactory

    override fun onCreate() {
        super.onCreate()
        AppComponent.instance = DaggerAppComponent.builder().appModule(AppModule(this)).build()
        AppComponent { inject(this@App) }
        Timber.plant(Timber.DebugTree())
        ActivationNotification.createNotificationChannel(this)
    }

    // WorkManager builds its workers through the injected factory (no default initializer runs).
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
