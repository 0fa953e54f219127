package app.ui.listeners

import android.app.job.JobParameters
import android.os.Handler
import android.os.Process
import android.os.StrictMode
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import java.io.File
import callbacks.StateListener
import components.LazySet
import inject.Provider
import officedocument.viewer.word.docs.editor.ConvertActivity
import threading.ThreadConfig
import trackers.StateTracker

/**
 * Runs one of several actions chosen by kind; first and second must have the types that kind casts
 * them to.
 */
class DispatchRunnable(private val kind: Int, private val first: Any?, private val second: Any?) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val convertActivity = first as ConvertActivity
                // ActionRunnable kind 0 is scheduled only while the dialog is still shown, and
                // runs 500 ms later.
                if (convertActivity.dialog != null) {
                    Handler().postDelayed(
                        ActionRunnable(0, convertActivity, second as File),
                        500L
                    )
                }
            }
            1 -> {
                val listeners = first as List<StateListener>
                val tracker = second as StateTracker
                for (listener in listeners) {
                    // currentState is read again for each listener.
                    listener.onStateChanged(tracker.currentState)
                }
            }
            2 -> com.applovin.exoplayer2.b.g_2.a_2.f(first as com.applovin.exoplayer2.b.g_2.a_2, second as Exception)
            3 -> com.applovin.exoplayer2.d.g_2.a_2.d(
                first as com.applovin.exoplayer2.d.g_2.a_2,
                second as com.applovin.exoplayer2.d.g_2
            )
            4 -> com.applovin.exoplayer2.l.w_2.a(
                first as com.applovin.exoplayer2.l.w_2,
                second as com.applovin.exoplayer2.l.w_2.b_2
            )
            5 -> com.applovin.exoplayer2.m.n_2.a_2.j(first as com.applovin.exoplayer2.m.n_2.a_2, second as String)
            6 -> com.monetization.ads.exo.drm.f_2.a_2.b(
                first as com.monetization.ads.exo.drm.f_2.a_2,
                second as com.monetization.ads.exo.drm.f_2
            )
            7 -> {
                val lazySet = first as LazySet
                val provider = second as Provider
                // Locked on lazySet so providers and values change together. Before values exist,
                // the provider is stored for later; afterwards it is resolved at once.
                synchronized(lazySet) {
                    val current: Any? = lazySet.values
                    if (current == null) {
                        lazySet.providers.add(provider)
                    } else {
                        lazySet.values.add(provider.get())
                    }
                }
            }
            8 -> {
                val config = first as ThreadConfig
                // Priority and policy apply to the current thread before the task runs, and stay
                // in effect after it.
                Process.setThreadPriority(config.priority)
                val policy = config.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (second as Runnable).run()
            }
            else -> {
                (first as JobInfoSchedulerService).jobFinished(second as JobParameters, false)
            }
        }
    }
}
