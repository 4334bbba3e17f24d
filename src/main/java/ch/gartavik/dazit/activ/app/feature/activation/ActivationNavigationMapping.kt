/*
 * Maps journey states and screen transitions to destinations of the activation flow.
 * onJourneyStateUpdate picks a destination from the state alone. The navigate* methods follow
 * explicit actions from one state screen to the next, some carrying shared-element extras or
 * arguments. Every method fetches the nav controller from the provider at call time and hands it,
 * with the tag accessor and the destination id, to safeNavigation.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigatorExtras
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.feature.ImageCode.ImageCodeFragment
import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyFragment
import ch.gartavik.dazit.activ.app.util.NavigationTagAccessor
import ch.gartavik.dazit.activ.app.util.ui.NavControllerProvider
import ch.gartavik.dazit.activ.app.util.ui.safeNavigation
import ch.gartavik.dazit.viadi.journey.Journey
import timber.log.Timber

class ActivationNavigationMapping(
    private val navControllerProvider: NavControllerProvider,
    private val tagAccessor: NavigationTagAccessor
) {
    /**
     * Does nothing when state is among currentDestination, so callers list the states that should
     * not trigger navigation; with an empty list every mapped state navigates. Example:
     * ACTIVATION_DONE with currentDestination [NOT_STARTED] goes to trip_activation_done, while
     * NOT_STARTED with the same list does nothing.
     */
    fun onJourneyStateUpdate(state: Journey.State, vararg currentDestination: Journey.State) {
        if (state !in currentDestination) {
            // States without a branch only log a warning and leave navigation unchanged.
            when (state) {
                Journey.State.NOT_STARTED -> initToCreateJourney()
                Journey.State.JOURNEY_DECLARATION_STARTED -> initToJourneyDeclarationStarted()
                Journey.State.JOURNEY_DECLARATION_DONE_ERROR -> initToJourneyDeclarationDoneError()
                // Both states share the trip_started screen.
                Journey.State.STARTED,
                Journey.State.APPROACHING_BORDER -> initToJourneyStarted()
                Journey.State.ACTIVATION_STARTED -> initToJourneyActivationStarted()
                Journey.State.ACTIVATION_DONE -> initToJourneyActivationDone()
                Journey.State.ARCHIVED -> initToJourneyArchived()
                else -> Timber.w("Invalid journey state for navigation: $state")
            }
        }
    }

    /**
     * The init* methods target destinations by their id, not by an action tied to the current
     * screen.
     */
    fun initToJourneyDeclarationStarted() = safeNavigation(
        navControllerProvider.get(),
        tagAccessor,
        R.id.trip_declaration_started
    )

    fun initToJourneyDeclarationDoneError() = safeNavigation(
        navControllerProvider.get(),
        tagAccessor,
        R.id.trip_declaration_done_error
    )

    fun initToJourneyStarted() = safeNavigation(
        navControllerProvider.get(),
        tagAccessor,
        R.id.trip_started
    )

    fun initToJourneyActivationStarted() = safeNavigation(
        navControllerProvider.get(),
        tagAccessor,
        R.id.trip_activation_started
    )

    fun initToJourneyActivationDone() = safeNavigation(
        navControllerProvider.get(),
        tagAccessor,
        R.id.trip_activation_done
    )

    fun initToJourneyArchived() = safeNavigation(
        navControllerProvider.get(),
        tagAccessor,
        R.id.trip_archived
    )

    /**
     * Same destination as navigateToCreateJourneyAndRefresh, but with no arguments.
     */
    fun initToCreateJourney() = safeNavigation(
        navControllerProvider.get(),
        tagAccessor,
        R.id.create_journey_nav_graph
    )

    /**
     * The JRN is stored under ImageCodeFragment.ARG_JRN, the key ImageCodeFragment reads in
     * onCreate to build its barcode and QR code.
     */
    fun navigateDoneToCode(passarReferenceId: String) = safeNavigation(
        navControllerProvider.get(),
        tagAccessor,
        R.id.action_trip_activation_done_to_imageCodeFragment,
        Bundle().apply { putString(ImageCodeFragment.ARG_JRN, passarReferenceId) }
    )

    /**
     * The title view is paired with the transition name journey_state_title for a shared-element
     * transition. The destination must give its title view the same name for the pairing to
     * animate.
     */
    fun navigateDoneToJourneyArchived(titleView: View) = safeNavigation(
        navControllerProvider.get(),
        tagAccessor,
        R.id.action_trip_activation_done_to_trip_archived,
        extras = FragmentNavigatorExtras(titleView to "journey_state_title")
    )

    fun navigateDoneToJourneyActivationStarted(titleView: View) = safeNavigation(
        navControllerProvider.get(),
        tagAccessor,
        R.id.action_trip_activation_done_to_trip_started,
        extras = FragmentNavigatorExtras(titleView to "journey_state_title")
    )

    /**
     * These transitions share both the title and the activation animation view through
     * createAnimationExtras.
     */
    fun navigateStartedToJourneyActivationDone(title: View, activationAnimation: View) =
        safeNavigation(
            navControllerProvider.get(),
            tagAccessor,
            R.id.action_trip_activation_started_to_trip_activation_done,
            extras = createAnimationExtras(title, activationAnimation)
        )

    fun navigateDeclarationToJourneyStarted(title: View, activationAnimation: View) =
        safeNavigation(
            navControllerProvider.get(),
            tagAccessor,
            R.id.action_trip_declaration_started_to_trip_started,
            extras = createAnimationExtras(title, activationAnimation)
        )

    fun navigateDeclarationToJourneyDeclarationDoneError(title: View, activationAnimation: View) =
        safeNavigation(
            navControllerProvider.get(),
            tagAccessor,
            R.id.action_trip_declaration_started_to_trip_declaration_done_error,
            extras = createAnimationExtras(title, activationAnimation)
        )

    /**
     * Passes ARG_FORCE_DOCUMENTS_REFRESH = true, which reaches the start destination of the create
     * journey graph.
     */
    fun navigateToCreateJourneyAndRefresh() = safeNavigation(
        navControllerProvider.get(),
        tagAccessor,
        R.id.create_journey_nav_graph,
        bundleOf(CreateJourneyFragment.ARG_FORCE_DOCUMENTS_REFRESH to true)
    )

    fun navigateTripStartedToJourneyActivationDone(title: View, activationAnimation: View) =
        safeNavigation(
            navControllerProvider.get(),
            tagAccessor,
            R.id.action_trip_started_to_trip_activation_done,
            extras = createAnimationExtras(title, activationAnimation)
        )

    fun navigateTripStartedToJourneyActivationStarted(title: View, activationAnimation: View) =
        safeNavigation(
            navControllerProvider.get(),
            tagAccessor,
            R.id.action_trip_started_to_trip_activation_started,
            extras = createAnimationExtras(title, activationAnimation)
        )

    /**
     * Pairs title with journey_state_title and activationAnimation with journey_state_animation.
     * Both names must match the transition names set on the destination's views.
     */
    private fun createAnimationExtras(title: View, activationAnimation: View) =
        FragmentNavigatorExtras(
            title to "journey_state_title",
            activationAnimation to "journey_state_animation"
        )
}
