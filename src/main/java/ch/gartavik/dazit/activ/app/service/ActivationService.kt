/*
 * Runs an ActivationProcess for the current journey as an Android foreground location service and
 * shows the journey's state in notifications. The intent action picks the work. Start checks
 * granted permissions, goes foreground, watches the journey repository, picks the step list from
 * the journey's documents and starts the process. Validate writes each validation result into the
 * journey's JRN document, and stop or any other action ends the service. Fields are injected in
 * init, before onCreate builds the process from them, and the companion flag isRunning is shared
 * with callers outside the service.
 */
package ch.gartavik.dazit.activ.app.service

import android.app.Activity
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.di.AppComponent
import ch.gartavik.dazit.activ.app.util.CoroutineScopes
import ch.gartavik.dazit.activ.app.util.FusedLocationProviderApiLocationClientProvider
import ch.gartavik.dazit.activ.app.util.logging.DynatraceReporting
import ch.gartavik.dazit.activ.app.util.logging.logLifecycle
import ch.gartavik.dazit.activ.domain.journey.hasValidJRNDocument
import ch.gartavik.dazit.activ.domain.journey.hasValidT1T2Documents
import ch.gartavik.dazit.viadi.activation.ActivationApi
import ch.gartavik.dazit.viadi.activation.ActivationProcess
import ch.gartavik.dazit.viadi.activation.ActivationProcessConfig
import ch.gartavik.dazit.viadi.activation.Evaluator
import ch.gartavik.dazit.viadi.activation.JourneyStep
import ch.gartavik.dazit.viadi.confirmation.ConfirmationApi
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository
import ch.gartavik.dazit.viadi.ext.location.FusedLocationProviderApiLocationClient
import ch.gartavik.dazit.viadi.geofence.GeofenceEvaluator
import ch.gartavik.dazit.viadi.geofence.GeofenceRepository
import ch.gartavik.dazit.viadi.journey.JRNDocument
import ch.gartavik.dazit.viadi.journey.Journey.State
import ch.gartavik.dazit.viadi.journey.JourneyArchive
import ch.gartavik.dazit.viadi.journey.JourneyRepository
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyDeclarationApi
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Each bare `launch` runs in the scope delegated to CoroutineScopes.main(), not in the
 * LifecycleService's lifecycleScope.
 */
class ActivationService : LifecycleService(), CoroutineScope by CoroutineScopes.main() {

  companion object {
    const val ACTION_START = "start"
    const val ACTION_STOP = "stop"
    const val ACTION_VALIDATE = "validate"

    /**
     * Set true only by startService; set false in onDestroy, when start catches a
     * SecurityException, and when checkPermission finds a location permission missing.
     */
    var isRunning = false

    /**
     * Passes the activity and listener straight to the location client's settings check; it needs
     * no service instance.
     */
    fun checkSettings(activity: Activity, listener: () -> Unit) {
      FusedLocationProviderApiLocationClient.checkLocationSettings(activity, listener)
    }
  }

  /**
   * Runs during construction, so the lateinit fields below are filled before onCreate reads them.
   */
  init {
    logLifecycle()
    AppComponent { inject(this@ActivationService) }
  }

  @Inject
  lateinit var activationApi: ActivationApi

  @Inject
  lateinit var confirmationApi: ConfirmationApi

  @Inject
  lateinit var context: Context

  @Inject
  lateinit var customsOfficeRepository: CustomsOfficeRepository

  @Inject
  lateinit var geofenceRepository: GeofenceRepository

  @Inject
  lateinit var journeyArchive: JourneyArchive

  @Inject
  lateinit var journeyDeclarationApi: JourneyDeclarationApi

  @Inject
  lateinit var journeyRepository: JourneyRepository

  /**
   * Assigned in onCreate; onDestroy calls stop on it.
   */
  private lateinit var activationProcess: ActivationProcess

  override fun onCreate() {
    super.onCreate()
    // The only custom evaluator is a geofence check fed by a fused location client and its own
    // DynatraceReporting.
    val customStepList: MutableList<Evaluator> = mutableListOf(
      GeofenceEvaluator(
        geofenceRepository,
        FusedLocationProviderApiLocationClientProvider.create(this),
        DynatraceReporting(context),
      ),
    )
    // The default step list holds all four steps; start may replace it through setJourneyStepList
    // before the process starts.
    val activationProcessConfig = ActivationProcessConfig(
      listOf(
        JourneyStep.JOURNEY_DECLARATION,
        JourneyStep.TRACKING,
        JourneyStep.ACTIVATION,
        JourneyStep.CONFIRMATION,
      ),
      customStepList,
      true,
      journeyDeclarationApi = journeyDeclarationApi,
      environment = "production",
    )
    activationProcess = ActivationProcess(
      activationProcessConfig,
      journeyRepository,
      journeyArchive,
      customsOfficeRepository,
      activationApi,
      confirmationApi,
      DynatraceReporting(context),
    )
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    Timber.d("onStartCommand(action: ${intent?.action})")
    // A null intent or an unknown action falls through to stop, so the service never idles without
    // a command.
    when (intent?.action) {
      ACTION_START -> start()
      ACTION_STOP -> stop()
      ACTION_VALIDATE -> validateJourney()
      else -> stop()
    }
    return super.onStartCommand(intent, flags, startId)
  }

  /**
   * Each emitted result is written in order: the current journey is read again, and an existing
   * JRN document gets the validation result and plates, otherwise a new one is built from the
   * result; the journey keeps the result's declaration id as its journeyReferenceId.
   */
  private fun validateJourney() {
    // Collection runs on the IO dispatcher, so the repository reads and writes stay off the main
    // thread, and each validate command starts a new collector.
    launch(Dispatchers.IO) {
      activationProcess.validateJourney().collect { result ->
          val journey = journeyRepository.get()
          // If the journey has no JRN document and the result has no declaration id, the new
          // document's jrn is an empty string, while journeyReferenceId becomes null.
          val jrn = journey.jrnDocument?.copy(plausibility = result.validationResult, numberPlates = result.numberPlates)
            ?: JRNDocument(
              createdAt = Date(),
              jrn = result.journeyDeclarationId ?: "",
              plausibility = result.validationResult,
              numberPlates = result.numberPlates,
            )
          val newJourney = journey.copy(
            jrnDocument = jrn,
            journeyReferenceId = result.journeyDeclarationId,
          )
          journeyRepository.set(newJourney)
      }
    }
  }

  override fun onDestroy() {
    // The process is stopped and the flag cleared before the service itself is torn down.
    activationProcess.stop()
    isRunning = false
    super.onDestroy()
  }

  /**
   * The order matters: observing starts before activationProcess.start, so state changes made by
   * the process already produce notifications. A SecurityException, such as startForeground
   * refusing a location-type service, is reported and clears the flag.
   */
  private fun start(): Job = launch {
    try {
      val notification = ActivationNotification.journeyDeclarationStarted(
        context = this@ActivationService,
        journey = journeyRepository.get(),
      )
      checkPermission()
      startService(notification)
      observeJourney()
      setJourneyStepList()
      activationProcess.start()
    } catch (ex: SecurityException) {
      DynatraceReporting.reportIrregularity("Was not able to start activationService.", ex)
      isRunning = false
    }
  }

  // Based on if a JRN exists we set the journey Step List
  private suspend fun setJourneyStepList() {
    // T1/T2 documents take priority and give the full list. Otherwise a valid JRN drops the
    // declaration step. With neither, the list stays as configured in onCreate.
    val journey = journeyRepository.get()
    if (journey.hasValidT1T2Documents()) {
      activationProcess.updateJourneyStepList(
        listOf(
          JourneyStep.JOURNEY_DECLARATION,
          JourneyStep.TRACKING,
          JourneyStep.ACTIVATION,
          JourneyStep.CONFIRMATION,
        ),
      )
    } else {
      if (journeyRepository.get().hasValidJRNDocument()) {
        activationProcess.updateJourneyStepList(
          listOf(
            JourneyStep.TRACKING,
            JourneyStep.ACTIVATION,
            JourneyStep.CONFIRMATION,
          ),
        )
      }
    }
  }

  private fun startService(notification: Notification) {
    // From Android Q on, startForeground takes a service type, and the location type is passed
    // here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // R.id.activation_notification is also the id observeJourney posts under, so each state
      // notification replaces this foreground one.
      startForeground(
        R.id.activation_notification,
        notification,
        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION,
      )
    } else {
      startForeground(
        R.id.activation_notification,
        notification,
      )
    }
    isRunning = true
  }

  private fun checkPermission() {
    // Gathers the names of the requested permissions that are currently granted.
    val permissions = arrayListOf<String>()
    val packageInfo = packageManager.getPackageInfo(
      context.packageName,
      PackageManager.GET_PERMISSIONS,
    )

    // requestedPermissions and requestedPermissionsFlags are parallel arrays, so index i in both
    // names the same permission. A null permission array gives no iterations.
    for (i in packageInfo.requestedPermissions.orEmpty().indices) {
      if (packageInfo.requestedPermissionsFlags!![i] and
        PackageInfo.REQUESTED_PERMISSION_GRANTED != 0
      ) {
        permissions.add(packageInfo.requestedPermissions!![i])
      }
    }

    // The error notification and report happen when fine location is not granted, or, from
    // Android 14 on, the location foreground service permission; the service needs both.
    if (!permissions.contains("android.permission.FOREGROUND_SERVICE_LOCATION") &&
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
      !permissions.contains("android.permission.ACCESS_FINE_LOCATION")
    ) {
      // The second id keeps this error from replacing the foreground notification.
      showNotification(
        R.id.activation_notification_2,
        ActivationNotification.servicePermissionError(context),
      )

      // Each value is a checkSelfPermission result, 0 for granted and -1 for denied, so the report
      // shows which permission failed.
      val message = String.format(
        "Was not able to start activationService. " +
          "Due to missing Permission: %s=%s %s=%s",
        "FOREGROUND_SERVICE_LOCATION",
        ContextCompat.checkSelfPermission(
          context,
          "android.permission.FOREGROUND_SERVICE_LOCATION",
        ),
        "ACCESS_FINE_LOCATION",
        ContextCompat.checkSelfPermission(
          context,
          "android.permission.ACCESS_FINE_LOCATION",
        ),
      )

      DynatraceReporting.reportIrregularity(message)
      isRunning = false
    }
  }

  fun stop() {
    // Passing true removes the foreground notification. stopSelf then leads to onDestroy, which
    // stops the process.
    stopForeground(true)
    stopSelf()
  }

  private fun observeJourney(): Job = launch(Dispatchers.IO) {
    // Each emission is mapped by state to a notification under the foreground id, so the visible
    // notification follows the journey. States not listed change nothing.
    journeyRepository.observe().collect { journey ->
      when (journey.state) {
        State.JOURNEY_DECLARATION_STARTED -> showNotification(
          R.id.activation_notification,
          ActivationNotification.journeyDeclarationStarted(
            context = this@ActivationService,
            journey = journey,
          ),
        )
        State.JOURNEY_DECLARATION_DONE_ERROR -> showNotification(
          R.id.activation_notification,
          ActivationNotification.journeyDeclarationDoneError(
            context = this@ActivationService,
            journey = journey,
          ),
        )
        State.STARTED -> showNotification(
          R.id.activation_notification,
          ActivationNotification.started(
            context = this@ActivationService,
            journey = journey,
          ),
        )
        State.ACTIVATION_STARTED -> showNotification(
          R.id.activation_notification,
          ActivationNotification.activationStarted(
            context = this@ActivationService,
            journey = journey,
          ),
        )
        State.ACTIVATION_DONE -> showNotification(
          R.id.activation_notification,
          ActivationNotification.activationDone(
            context = this@ActivationService,
            journey = journey,
          ),
        )
        State.ARCHIVED -> {
          // The service is stopped first, and the archived notice goes under the second id, so
          // removing the foreground notification does not remove it.
          stop()
          showNotification(
            R.id.activation_notification_2,
            ActivationNotification.archived(
              context = this@ActivationService,
              journey = journey,
            ),
          )
        }
        else -> Unit
      }
    }
  }

  fun showNotification(id: Int, notification: Notification) {
    // Posting with an id already shown replaces that notification instead of adding a new one.
    with(NotificationManagerCompat.from(this)) {
      notify(id, notification)
    }
  }
}
