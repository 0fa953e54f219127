// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) splash screen
// (PHSplashActivity), which the app's SplashActivity extends. On its first start it finishes its
// start-up (o()), which hands the result to m(result); m calls n(), which starts the main activity
// named in the configuration given to e_2.C.b(..) and finishes. No ad or offer is shown.
// (Kotlin, not Java: javac needs androidx.customview 1.1.0 to compile a Java AppCompatActivity.)
package com.zipoapps.premiumhelper.ui.splash

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zipoapps.premiumhelper.e_2
import com.zipoapps.premiumhelper.util.B_2

open class PHSplashActivity : AppCompatActivity() {

    private var startupDone = false

    override fun onStart() {
        super.onStart()
        if (!startupDone) {
            startupDone = true
            o()
        }
    }

    /** Start-up is done (nothing to load here): hands a successful result to m. */
    fun o() {
        m(B_2(Unit, null))
    }

    /** Receives the start-up result and opens the app. */
    open fun m(result: B_2<Unit>) {
        n()
    }

    /** Starts the configured main activity and finishes the splash screen. */
    open fun n() {
        val mainActivity = e_2.C.a().i.b.mainActivityClass
        startActivity(Intent(this, mainActivity))
        finish()
    }
}
