package app.ui.listeners

import android.os.Handler
import android.os.Trace
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.google.android.material.sidesheet.SideSheetBehavior
import com.vungle.ads.K_2
import com.vungle.ads.`K_2$b`
import com.vungle.ads.internal.b_2
import com.vungle.ads.internal.`b_2$a`
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity

import officedocument.viewer.word.docs.editor.ConvertActivity
import officedocument.viewer.word.docs.editor.PdfActivity
import officedocument.viewer.word.docs.editor.R

import app.data.SharedPreferencesQueue
import app.tasks.ConvertActivityRunnable
import app.ui.fragments.DocumentsFragment
import app.ui.fragments.FilesFragment

/**
 * One Runnable serves many callers: kind picks the branch and target is cast to that branch's
 * type, so a mismatched pair throws ClassCastException when run. Any kind above 13 falls to the
 * last branch.
 */
class DelegateRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as ConvertActivity
                if (activity.convertDialog != null) {
                    // The follow-up is scheduled 500 ms later only while convertDialog is still
                    // set. Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one.
                    Handler().postDelayed(ConvertActivityRunnable(activity, 1), 500)
                }
            }

            1 -> {
                val activity = target as PdfActivity
                // vuDialog!! throws once the field has been cleared, so this branch must run at
                // most once per dialog.
                activity.vuDialog!!.dismiss()
                activity.vuDialog = null
                activity.isProcessing = 0
            }

            2 -> {
                val fragment = target as FilesFragment
                // activity is null once the fragment is detached. getString throws
                // IllegalStateException in that state.
                val context = fragment.activity?.applicationContext
                val toast =
                    Toast.makeText(context, fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                toast.show()
            }

            3 -> {
                val fragment = target as DocumentsFragment
                val context = fragment.activity?.applicationContext
                val toast =
                    Toast.makeText(context, fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                toast.show()
            }

            4 -> {
                val activity = target as PHSplashActivity
                activity.o()
            }

            5 -> {
                val innerRunnable = target as SideSheetBehavior.b_2
                // b is reset on every run, before either branch is chosen.
                innerRunnable.b = false
                val side = innerRunnable.`this$0`
                val helper = side.i
                if (helper != null && helper.g()) {
                    innerRunnable.a(innerRunnable.a)
                } else if (side.h == 2) {
                    side.s(innerRunnable.a)
                }
            }
            6 -> {
                val store = target as SharedPreferencesQueue
                // The lock on items is held for the whole join and the write, so the list cannot
                // change halfway through. Items "a" and "b" with separator ";" are stored as
                // "a;b;".
                synchronized(store.items) {
                    val editor = store.preferences.edit()
                    val key = store.key
                    // Every item is followed by the separator, the last one included.
                    val builder = StringBuilder()
                    for (item in store.items) {
                        builder.append(item)
                        builder.append(store.separator)
                    }
                    // commit() writes synchronously, and this happens while the lock is still
                    // held.
                    editor.putString(key, builder.toString()).commit()
                }
            }
            7 -> {
                val worker = target as ConstraintTrackingWorker
                if (worker.f.c !is U0.a_2.b_2) {
                    val delegateClassName = worker.inputData
                        .b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    val log = androidx.work.l_2.e()
                    // A missing or empty class name ends the work with a_3(). A factory that
                    // returns null and an unknown spec id end it the same way.
                    if (delegateClassName == null || delegateClassName.length == 0) {
                        log.c(W0.a_2.a, "No worker to delegate to.")
                        worker.f.i(androidx.work.k_2.a_2.a_3())
                    } else {
                        worker.g = worker.workerFactory.a(
                            worker.applicationContext, delegateClassName, worker.c,
                        )
                        if (worker.g == null) {
                            log.a(W0.a_2.a, "No worker to delegate to.")
                            worker.f.i(androidx.work.k_2.a_2.a_3())
                        } else {
                            val db = K0.x_2.c(worker.applicationContext)
                            val workSpecDao = db.c.v()
                            val workSpecId = worker.id.toString()
                            val spec = workSpecDao.j(workSpecId)
                            if (spec == null) {
                                worker.f.i(androidx.work.k_2.a_2.a_3())
                            } else {
                                val trackers = db.k
                                // This starts true and only the tracker check below can clear it.
                                var constraintsMet = true
                                val tracker = O0.d_2(trackers, worker)
                                // The tracker is given this one spec and then queried with the
                                // same id.
                                tracker.c(listOf(spec))
                                val spec1 = worker.id.toString()
                                if (!tracker.a(spec1)) {
                                    constraintsMet = false
                                }
                                if (constraintsMet) {
                                    val message =
                                        "Constraints met for delegate $delegateClassName"
                                    log.a(W0.a_2.a, message)
                                    try {
                                        // startWork is only reached once the constraints are met.
                                        // The listener runs on backgroundExecutor when the future
                                        // completes.
                                        val future = worker.g!!.startWork()
                                        future.addListener(
                                            T0.z_2(1, worker, future),
                                            worker.backgroundExecutor
                                        )
                                    } catch (throwable: Throwable) {
                                        val format =
                                            "Delegated worker %s threw exception in startWork."
                                        val message2 = format.format(delegateClassName)
                                        log.b(W0.a_2.a, message2, throwable)
                                        // After a throw, worker.e is read under worker.d. It
                                        // chooses between b_2() (logged as a retry) and a_3().
                                        synchronized(worker.d) {
                                            if (worker.e) {
                                                log.a(W0.a_2.a, "Constraints were unmet, Retrying.")
                                                worker.f.i(androidx.work.k_2.a_2.b_2())
                                            } else {
                                                worker.f.i(androidx.work.k_2.a_2.a_3())
                                            }
                                        }
                                    }
                                } else {
                                    val message =
                                        "Constraints not met for delegate $delegateClassName. " +
                                                "Requesting retry."
                                    log.a(W0.a_2.a, message)
                                    // Unmet constraints always give b_2(), which matches the
                                    // "Requesting retry" log.
                                    worker.f.i(androidx.work.k_2.a_2.b_2())
                                }
                            }
                        }
                    }
                }
            }

            8 -> {
                val toolbar = target as Toolbar
                toolbar.o()

            }

            9 -> {
                loadEmojiMetadata()
            }

            10 -> {
                val m = target as com.google.android.material.timepicker.c_2
                m.h()
            }

            11 -> {
                com.monetization.ads.mediation.banner.e_2.b(target as com.monetization.ads.mediation.banner.d_2)
            }

            12 -> {
                val eventsTracker = target as K_2
                `K_2$b`.d(eventsTracker)
            }

            13 -> {
                `b_2$a`.f(target as b_2)
            }

            else -> {
                com.vungle.ads.internal.presenter.g_2.d(target as com.vungle.ads.internal.presenter.g_2)
            }
        }
    }
    /**
     * Returns without any callback when config.h is null. Past that check, every path ends in
     * config.b(), whether it succeeds or throws.
     */
    private fun loadEmojiMetadata() {
        val config = target as androidx.emoji2.text.k_2.b_2
        synchronized(config.d) {
            if (config.h == null) return
        }

        try {
            val result = config.d()
            val resultCode = result.e
            // Code 2 only takes and releases the lock. It still fails the check below, like any
            // nonzero code.
            if (resultCode == 2) {
                synchronized(config.d) {
                }
            }
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }

            val emojiFiles = result.a
            var m2: androidx.emoji2.text.m_2? = null

            // Each beginSection is paired with an endSection in a finally block, so the trace
            // sections stay balanced when a step throws.
            try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface = K.i_2.a.b(
                    config.a,
                    arrayOf(result),
                    0
                )
                val buffer = K.p_2.e(config.a, emojiFiles)

                // A missing buffer or typeface becomes an exception, so it reaches the same error
                // callback as the other failures.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }

                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    val metadataList = androidx.emoji2.text.l_2.a(buffer)
                    m2 = androidx.emoji2.text.m_2(typeface, metadataList)
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }

            // m2 is non-null here because every failure above throws before this point. config.h
            // is read again under the lock, and if it has become null no callback runs.
            synchronized(config.d) {
                config.h?.b(m2!!)
            }
            config.b()
        } catch (t: Throwable) {
            synchronized(config.d) {
                config.h?.a(t)
            }
            config.b()
        }
    }

}
