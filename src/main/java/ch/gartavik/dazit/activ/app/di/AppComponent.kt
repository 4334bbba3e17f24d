/*
 * Declares the app-wide Dagger graph over five modules, with one injection method for each class
 * that receives fields from it. Each inject call fills the @Inject fields of exactly the declared
 * type. A new screen or service therefore needs its own method here before it can be injected. The
 * companion holds the single built graph, and callers run their injection inside AppComponent {
 * ... }, which needs instance to be set first.
 */
package ch.gartavik.dazit.activ.app.di

import ch.gartavik.dazit.activ.app.App
import ch.gartavik.dazit.activ.app.feature.activation.ActivationFragment
import ch.gartavik.dazit.activ.app.feature.activation.JourneyActivationDoneFragment
import ch.gartavik.dazit.activ.app.feature.activation.JourneyActivationStartedFragment
import ch.gartavik.dazit.activ.app.feature.activation.JourneyArchivedFragment
import ch.gartavik.dazit.activ.app.feature.activation.JourneyDeclarationDoneErrorFragment
import ch.gartavik.dazit.activ.app.feature.activation.JourneyDeclarationStartedFragment
import ch.gartavik.dazit.activ.app.feature.activation.JourneyStartedFragment
import ch.gartavik.dazit.activ.app.feature.archive.ArchiveFragment
import ch.gartavik.dazit.activ.app.feature.archive.journeydetails.JourneyDetailsFragment
import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyFragment
import ch.gartavik.dazit.activ.app.feature.createjourney.country.CountriesFragment
import ch.gartavik.dazit.activ.app.feature.createjourney.documents.JourneyImportFragment
import ch.gartavik.dazit.activ.app.feature.createjourney.documents.T1T2DocumentsFragment
import ch.gartavik.dazit.activ.app.feature.disclaimer.DisclaimerFragment
import ch.gartavik.dazit.activ.app.feature.language.LanguageFragment
import ch.gartavik.dazit.activ.app.feature.licenses.LicensesFragment
import ch.gartavik.dazit.activ.app.feature.location.LocationPermissionFragment
import ch.gartavik.dazit.activ.app.feature.main.MainActivity
import ch.gartavik.dazit.activ.app.feature.notification.NotificationOptInFragment
import ch.gartavik.dazit.activ.app.feature.privacy.PrivacyOptInFragment
import ch.gartavik.dazit.activ.app.service.ActivationService
import dagger.Component
import javax.inject.Singleton

/**
 * The app's object graph, built once by [App]. Screens and the service reach it as a service
 * locator: `AppComponent { inject(this) }`.
 */
@Singleton
@Component(modules = [AppModule::class, NetworkModule::class, SerializationModule::class, ViadiModule::class, StaticDataModule::class])
interface AppComponent {
    fun inject(app: App)
    /**
     * Dagger fills fields by the static type passed in, so a subclass handed to one of these
     * methods only gets the fields declared by the type named here.
     */
    fun inject(fragment: LocationPermissionFragment)
    fun inject(fragment: PrivacyOptInFragment)
    fun inject(fragment: NotificationOptInFragment)
    fun inject(activationService: ActivationService)
    fun inject(fragment: ActivationFragment)
    fun inject(fragment: JourneyDeclarationStartedFragment)
    fun inject(fragment: JourneyDeclarationDoneErrorFragment)
    fun inject(fragment: JourneyStartedFragment)
    fun inject(fragment: JourneyArchivedFragment)
    fun inject(fragment: JourneyActivationStartedFragment)
    fun inject(fragment: JourneyActivationDoneFragment)
    fun inject(fragment: ArchiveFragment)
    fun inject(fragment: JourneyDetailsFragment)
    fun inject(fragment: CreateJourneyFragment)
    fun inject(fragment: CountriesFragment)
    fun inject(fragment: T1T2DocumentsFragment)
    fun inject(fragment: JourneyImportFragment)
    fun inject(fragment: LanguageFragment)
    fun inject(fragment: LicensesFragment)
    fun inject(fragment: DisclaimerFragment)
    fun inject(activity: MainActivity)

    /**
     * Lets a caller write AppComponent { inject(this) } without holding a reference to the graph.
     */
    companion object {
        /** Set by [App.onCreate] before any screen or service is created. */
        lateinit var instance: AppComponent

        // Runs block with instance as receiver. Reading instance before it is set throws
        // UninitializedPropertyAccessException, so a fragment that injects in its constructor,
        // including one the system recreates, relies on the graph already existing.
        operator fun invoke(block: AppComponent.() -> Unit) = instance.block()
    }
}
