package app.favourites

import android.os.Build
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.analytics.DeferredAnalyticsProxy
import app.analytics.blocking.BlockingEventLogger
import app.analytics.connector.AnalyticsBridge
import app.analytics.events.OriginEventLogger
import app.analytics.listener.AnalyticsEventListener
import app.breadcrumbs.BreadcrumbReceiver
import app.config.ConfigTaskContinuation
import app.config.RemoteConfigClient
import app.errors.ErrorListener
import app.errors.collect.ErrorCollector
import app.inject.DeferredValue
import app.inject.ValueProvider
import app.items.ItemSource
import app.logging.DebugLogger
import app.reports.ReportWithSession
import app.scheduling.WorkRestorer
import app.sync.LockGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.TimeUnit
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R

/**
 * One adapter serving many callback interfaces. Each method casts target to the type that callback
 * needs, so a target of another type throws ClassCastException there.
 */
class CallbackAdapter(private val target: Any):

    Observer<Any?>, com.applovin.exoplayer2.l.p_2.a_2<Any?>, com.vungle.ads.internal.h_2.b_2,
    DeferredValue.AvailabilityHandler<Any?>, ItemSource.ListSupplier, LockGuard.Section<Any?>, ErrorListener,
    Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?> {

    override fun items(): List<*> {
        return target as ArrayList<*>
    }

    override fun onImpression(view: View?) {
        com.vungle.ads.h0_2.a(target as com.vungle.ads.h0_2, view)
    }

    override fun invoke(listener: Any?) {
        com.applovin.exoplayer2.a.a_2.P(
            target as com.applovin.exoplayer2.a.b_2.a_2,
            listener as com.applovin.exoplayer2.a.b_2
        )
    }

    override fun onAvailable(provider: ValueProvider<Any?>) {
        val proxy = target as DeferredAnalyticsProxy

        val logger = DebugLogger.instance
        logger.debug("AnalyticsConnector now available.")
        val bridge = provider.get() as AnalyticsBridge

        val originLogger = OriginEventLogger(bridge)

        val listener = AnalyticsEventListener()

        // The "clx" origin is tried first. "crash" is tried only if that registration returns
        // null.
        var handle = bridge.registerListener("clx", listener)

        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d(
                    "FirebaseCrashlytics",
                    "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null
                )
            }
            // retry with the legacy origin
            handle = bridge.registerListener("crash", listener)
            if (handle != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                )
            }
        }

        // A null handle here means both origins were refused.
        if (handle != null) {
            logger.debug("Registered Firebase Analytics listener.")

            val breadcrumbReceiver = BreadcrumbReceiver()

            val blockingLogger = BlockingEventLogger(originLogger, TimeUnit.MILLISECONDS)

            // Pending handlers are copied and all receivers installed inside one block locked on
            // proxy, so code synchronising on proxy never sees a partial switch.
            synchronized(proxy) {
                for (handler in proxy.pendingHandlers) {
                    breadcrumbReceiver.registerHandler(handler)
                }

                listener.breadcrumbReceiver = breadcrumbReceiver
                listener.eventReceiver = blockingLogger
                proxy.breadcrumbSource = breadcrumbReceiver
                proxy.eventLogger = blockingLogger
            }
        } else {
            logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null)
        }

    }

    override fun then(result: Any?): Task<Any?> {
        val config = target as RemoteConfigClient

        val fetchedTask = config.fetchedCache.get()

        val activatedTask = config.activatedCache.get()

        // Waits for both cached tasks to finish, whether they succeed or fail. The continuation
        // then runs on config.executor with both tasks.
        val allTask = Tasks.whenAllComplete(fetchedTask, activatedTask)

        val continuation = ConfigTaskContinuation(0, config, fetchedTask, activatedTask)


        return allTask.continueWithTask(config.executor, continuation)
    }

    override fun onChanged(value: Any?) {
        val status = value as String
        println("AQW: obsever called")
        val fragment = target as RecentFragment
        // "denied" and "perdenied" keep the overlay visible with a message. Any other status
        // counts as granted.
        if (status == "denied") {
            fragment.overlayLayout?.visibility = View.VISIBLE
            fragment.recyclerView?.text = fragment.getString(R.string.denied_message)
            (fragment.activity as MainActivity).onPermissionDenied()
        }
        else if (status == "perdenied") {
            fragment.overlayLayout?.visibility = View.VISIBLE
            // API 30 and above get a different permission message.
            if (Build.VERSION.SDK_INT >= 30) {
                fragment.recyclerView?.text = fragment.getString(R.string.perdenied_message_R)
            } else {
                fragment.recyclerView?.text = fragment.getString(R.string.perdenied_message)
            }
            (fragment.activity as MainActivity).onPermissionDenied()
        }
        else {
            fragment.overlayLayout?.visibility = View.GONE
            // Runs only when dataObserver is set; the toolbar is restored either way.
            fragment.dataObserver?.let {
                MainActivity.permissionLiveData.h(it)
            }
            fragment.restoreMainToolbar()
            (fragment.activity as MainActivity).onPermissionGranted()
        }
    }

    override fun onError(e: Exception) {
        val collector = target as ErrorCollector
        // The error is stored before the listener runs, so the collector's list already holds it
        // at that point.
        collector.errors.add(e)
        collector.listener.onError(e)
    }

    override fun execute(): Any? {
        val restorer = target as WorkRestorer
        // Every active context is handed to the scheduler again. Returns null because this section
        // has no result.
        for (context in restorer.eventStore.loadActiveContexts()) {
            restorer.workScheduler.schedule(context, 1)
        }
        return null
    }

    override fun then(task: Task<Any?>): Any? {

        val success: Boolean

        // The report file is deleted only after a successful enqueue. A failed enqueue keeps the
        // file on disk.
        if (task.isSuccessful) {
            val reportWithSession = task.result as ReportWithSession
            val logger = DebugLogger.instance
            logger.debug("Crashlytics report successfully enqueued to DataTransport: ${reportWithSession.report()}")
            val reportFile = reportWithSession.reportFile()

            // A failed delete only logs a warning; the result is still true.
            if (reportFile.delete()) {
                logger.debug("Deleted report file: ${reportFile.path}")
            } else {
                logger.warn("Crashlytics could not delete report file: ${reportFile.path}", null)
            }
            success = true
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
            success = false
        }

        return success
    }

}
