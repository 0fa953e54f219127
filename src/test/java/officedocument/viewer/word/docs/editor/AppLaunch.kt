package officedocument.viewer.word.docs.editor

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.FileProvider
import helpers.AppPreferences
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment

/** Test helper: a device as the app expects it, and the app's own start up to MainActivity. */
object AppLaunch {
    /** The package owns its uid and external storage exists (the all-files access check needs both). */
    fun prepareDevice(): Application {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        ShadowEnvironment.addExternalDir("sdcard")
        // FileProvider keeps its roots in a static cache, which outlives a test's storage folder.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        // The app's preferences are a static instance too, bound to the application it was built for.
        AppPreferences.instance = null
        return app
    }

    /** Launches [intent] (the launcher intent by default) into SplashActivity and follows it to MainActivity. */
    fun startMain(intent: Intent? = null): ActivityController<MainActivity> {
        val app = prepareDevice()
        val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** Robolectric has no media provider, and the app deletes a file's MediaStore row before the file. */
    fun registerMediaProvider() {
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
    }

    /** A media provider that holds no rows. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
