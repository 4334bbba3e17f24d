/*
 * Runs MaintenanceNotificationWorker against a stub backend and checks which system notifications
 * it posts. The worker is built through DaggerWorkerFactory with a NotificationManager wired up
 * here from Retrofit, a NotificationRepository and a ShownNotificationArchive kept in shared
 * preferences. The archive is what keeps a second run from posting the same announcements again.
 * Robolectric's shadow of the system notification manager records what was posted.
 */
package ch.gartavik.dazit.activ.app.service.notification

import android.app.Application
import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import ch.gartavik.dazit.activ.app.util.DaggerWorkerFactory
import ch.gartavik.dazit.stub.backend.StubBackend
import ch.gartavik.dazit.viadi.ext.notification.NotificationManager
import ch.gartavik.dazit.viadi.ext.notification.NotificationRepository
import ch.gartavik.dazit.viadi.ext.notification.ShownNotificationArchive
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Runs with a plain Application, so only what this class builds is wired.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaintenanceNotificationWorkerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started for each test instance and stopped after each test; the failure test stops it
     * earlier.
     */
    private val backend = StubBackend.start(port = 0)
    /**
     * ignoreUnknownKeys lets responses carry fields the models lack.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val retrofit = Retrofit.Builder()
        .baseUrl(backend.baseUrl)
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
    /**
     * 80 matches the applicationID of the announcement added below.
     */
    private val manager = NotificationManager(
        NotificationRepository(retrofit, 80),
        ShownNotificationArchive(json, context.getSharedPreferences("notification_archive", Context.MODE_PRIVATE))
    )
    private val system = context.getSystemService(android.app.NotificationManager::class.java)!!
    /**
     * The shadow lists the notifications currently posted.
     */
    private val posted = shadowOf(system)

    @After
    fun tearDown() = backend.stop()

    /**
     * Builds the worker with the factory and runs doWork once, blocking until it finishes.
     */
    private fun runWorker(): Result = runBlocking {
        TestListenableWorkerBuilder.from(context, MaintenanceNotificationWorker::class.java)
            .setWorkerFactory(DaggerWorkerFactory(manager))
            .build()
            .doWork()
    }

    @Test
    fun postsEachNewAnnouncementOnce() {
        // Besides this announcement's title, two more titles are expected, which come from the
        // stub backend.
        backend.addAnnouncement(
            """{"id":"4","applicationID":80,"escalation":"ERROR","maintenanceFrom":"2030-01-01T20:00:00+01:00",
               "maintenanceTo":"2030-01-02T02:00:00+01:00","texts":[{"language":"en","title":"Down","description":"No activation"}]}"""
        )
        assertEquals(Result.success(), runWorker())
        // Only the titles are compared, as a set, so the order of posting does not matter.
        assertEquals(
            setOf(
                "New customs offices",
                "Planned maintenance: 12.01.2030 22:00 - 13.01.2030 02:00",
                "Maintenance in progress: 01.01.2030 20:00 - 02.01.2030 02:00"
            ),
            posted.allNotifications.map { it.extras.getCharSequence("android.title").toString() }.toSet()
        )

        // After clearing, a second run finds only announcements already in the archive and posts
        // nothing.
        system.cancelAll()
        assertEquals(Result.success(), runWorker())
        assertEquals(0, posted.allNotifications.size)
    }

    @Test
    fun unreachableBackendFailsWithoutPosting() {
        // With the backend stopped the request fails, and the worker reports failure without
        // posting.
        backend.stop()
        assertEquals(Result.failure(), runWorker())
        assertEquals(0, posted.allNotifications.size)
    }
}
