/*
 * Forces the light theme, then fills a PremiumHelperConfiguration builder from resources and
 * constants: start and exit layouts, the rate dialog, ad unit ids, capping and the legal links.
 * The builder is then checked entry by entry, and each missing piece throws an
 * IllegalArgumentException inside Application.onCreate, so a bad resource stops the app at
 * start-up. Only after every check passes is a PremiumHelperConfiguration built from the builder
 * and handed to e_2.C.b.
 */
package officedocument.viewer.word.docs.editor.app

import B5.b_2

import N5.j_2
import N5.k_2

import android.app.Application

import androidx.appcompat.app.AppCompatDelegate

import com.zipoapps.ads.config.AdManagerConfiguration
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.zipoapps.premiumhelper.e_2
import com.zipoapps.premiumhelper.ui.rate.f_2

import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.R

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // MODE_NIGHT_NO keeps AppCompat activities in the light theme whatever the system setting
        // is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        val builder = PremiumHelperConfiguration.a_2(0)
        builder.f = MainActivity::class.java
        builder.a[b_2.k.a] = getString(2131952065)
        builder.c = intArrayOf(R.layout.start)
        builder.d = intArrayOf(R.layout.exit)
        builder.e = intArrayOf(R.layout.exitonetime)

        // Rate dialog
        val rateType = b_2.e_2.STARS
        val rateMode = f_2.b_2.VALIDATE_INTENT
        var supportEmails: k_2? = null
        val rateDialogStyle = j_2(R.color.rate_button_color, null, null, null)
        val supportEmail = getString(R.string.supportEmail)
        val supportEmailCopy = getString(R.string.supportEmailCopy)
        // With STARS, the support emails are required, so a blank supportEmail or supportEmailCopy
        // throws here at start-up; only THUMBSUP would skip them.
        if (rateType != b_2.e_2.THUMBSUP) {
            if (supportEmail.isBlank() || supportEmailCopy.isBlank()) {
                throw IllegalStateException("Support emails are mandatory when rate type is : " + rateType.name)
            }
            supportEmails = k_2(supportEmail, supportEmailCopy)
        }
        builder.a[b_2.o0.a] = rateType.name
        builder.h = rateDialogStyle
        builder.a[b_2.w.a] = rateMode.name
        if (supportEmails != null) {
            builder.a(b_2.p0, supportEmails.a)
            builder.a(b_2.q0, supportEmails.b)
        }
        // Stored as the string "3", the same form as the other entries set by index.
        builder.a[b_2.v.a] = 3.toString()
        builder.a(b_2.X, true)

        // Ads
        val configuration = AdManagerConfiguration.Builder()
            .bannerAd(getString(R.string.admob_banner))
            .interstitialAd(getString(R.string.admob_inter))
            .rewardedAd(getString(R.string.rewarded_ad_unit))
            .nativeAd(getString(R.string.admob_native))
            .exitBannerAd(getString(R.string.admob_exit_banner))
            .exitNativeAd(getString(R.string.admob_exit_native))
            .build()
        builder.a[b_2.n.a] = configuration.banner ?: ""
        builder.a[b_2.o.a] = configuration.interstitial
        builder.a[b_2.p.a] = configuration.native ?: ""
        builder.a[b_2.q.a] = configuration.rewarded ?: ""
        builder.a[b_2.r.a] = configuration.exit_banner ?: ""
        builder.a[b_2.s.a] = configuration.exit_native ?: ""
        val testAdvertisingIds = configuration.testAdvertisingIds
        if (testAdvertisingIds != null) {
            // Test ids are added only when the ad configuration provides some.
            builder.i.putStringArray("test_advertising_ids", testAdvertisingIds.toTypedArray())
        }
        builder.a[b_2.C.a] = false.toString()

        // Capping
        val cappingType = b_2.b_3.SESSION
        // The values 60 and 120 are stored as Long, each paired with the SESSION capping type.
        builder.a(b_2.G, 60L)
        builder.a(b_2.J, cappingType)
        builder.a(b_2.D, 120L)
        builder.a(b_2.E, cappingType)

        builder.a[b_2.y.a] = getString(R.string.termsAndConditionsLink)
        builder.a[b_2.z.a] = getString(R.string.privacy_policy_url)

        // Validate the configuration before initializing PremiumHelper
        if (builder.f == null) {
            throw IllegalArgumentException("PremiumHelper: Please configure mainActivityClass.")
        }
        // When this is true, none of the three layout checks below can throw.
        val layoutsOptional = builder.g
        if (!layoutsOptional && builder.c.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for StartLikePro activity.")
        }
        if (!layoutsOptional && builder.d.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchPremium activity.")
        }
        if (!layoutsOptional && builder.e.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchOneTime activity.")
        }
        val params = builder.a
        if (params[b_2.k.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure default name for main offer SKU.")
        }
        // An entry set to "" fails here, while an unset one passes. Neither entry is set in this
        // method, so this check and the next two pass as long as they stay unset.
        if (params[b_2.l.a]?.isEmpty() == true || params[b_2.m.a]?.isEmpty() == true) {
            throw IllegalArgumentException("PremiumHelper: ONE_TIME and ONETIME_OFFER_STRIKETHROUGH cannot be empty")
        }
        if (!params[b_2.l.a].isNullOrEmpty() && params[b_2.m.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure both ONE_TIME and ONETIME_OFFER_STRIKETHROUGH sku to show one-time relaunch view.")
        }
        if (!layoutsOptional && params[b_2.l.a] != null && builder.e.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure relaunchOneTimeActivityLayout to show one-time relaunch view.")
        }
        if (params[b_2.n.a].isNullOrEmpty() && params[b_2.o.a].isNullOrEmpty()) {
            throw IllegalArgumentException("Please provide ads configuration.")
        }
        if (params[b_2.y.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Terms and Conditions url")
        }
        if (params[b_2.z.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Privacy url")
        }
        if (params[b_2.o0.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: RateDialog is not configured")
        }
        // Checked only when that entry equals "APPLOVIN"; this method does not set it, so the
        // check passes.
        if (params[b_2.b0.a] == "APPLOVIN" && params[b_2.d0.a].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: AppLovin MREC unit ID is not defined")
        }

        e_2.C.b(
            this, PremiumHelperConfiguration(
                builder.f!!, null, null, builder.b, builder.c, null, null, builder.d, builder.e,
                false, false, builder.g, builder.h, builder.i, builder.a
            )
        )
    }

}
