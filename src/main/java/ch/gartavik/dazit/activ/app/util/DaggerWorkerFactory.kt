/*
 * Creates WorkManager workers and gives maintenance notification workers the held notification
 * manager. For that one class name it builds the worker reflectively through its (Context,
 * WorkerParameters) constructor and then sets its notificationManager. For any other name it
 * returns null, which lets WorkManager fall back to its default creation.
 */
package ch.gartavik.dazit.activ.app.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import ch.gartavik.dazit.activ.app.service.notification.MaintenanceNotificationWorker
import ch.gartavik.dazit.viadi.ext.notification.NotificationManager

class DaggerWorkerFactory(private val notificationManager: NotificationManager) : WorkerFactory() {

    override fun createWorker(
        appContext: Context, workerClassName: String, workerParameters: WorkerParameters
    ): ListenableWorker? {
        var worker: ListenableWorker? = null
        if (workerClassName == MaintenanceNotificationWorker::class.java.name) {
            worker = Class.forName(workerClassName).asSubclass(CoroutineWorker::class.java)
                .getDeclaredConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(appContext, workerParameters) as MaintenanceNotificationWorker
            worker.notificationManager = notificationManager
        }
        return worker
    }
}
