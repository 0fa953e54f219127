// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) start-like-pro offer screen
// (StartLikeProActivity). A plain activity: c is the offer (the configured main SKU, a()), l()
// closes the screen. Nothing is bought: the billing stand-in answers unpaid.
// (Kotlin, not Java: javac needs androidx.customview 1.1.0 to compile a Java AppCompatActivity.)
package com.zipoapps.premiumhelper.ui.startlikepro

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import B5.b_2
import com.zipoapps.premiumhelper.e_2

open class StartLikeProActivity : AppCompatActivity() {

    /** An offer: a() is its SKU name. */
    class Offer(private val sku: String) {
        fun a(): String = sku
    }

    /** The offer shown; set in onCreate. */
    @JvmField
    var c: Offer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val offer = Offer(e_2.C.a().i.h(b_2.k) ?: "")
        c = offer
        setContentView(TextView(this).apply { text = offer.a() })
    }

    /** Closes the screen. */
    fun l() {
        finish()
    }
}
