/*
 * Routes the intent the splash was started with, once the activity is resumed and m has delivered
 * its result. Non-file documents are copied before they are handed on. onCreate stores the intent
 * and, for an ACTION_VIEW with a non-file Uri, starts openUri straight away. The fields resumed,
 * resultReceived, openUriPending, uriCopied and copiedFile are the state n() reads to choose
 * between forwarding, copying and calling super.n(). getMimeType in the companion uses none of
 * this state.
 */
package officedocument.viewer.word.docs.editor

import kotlinx.coroutines.launch

import androidx.core.view.WindowInsetsControllerCompat

import app.binding.BaseProgressBinding
import app.ui.listeners.copyFileCoroutine

import helpers.AppPreferences

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap

import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity
import com.zipoapps.premiumhelper.util.B_2
import androidx.lifecycle.lifecycleScope

import java.io.File
import java.util.Locale

/**
 * Splash screen that forwards ACTION_VIEW and ACTION_SEND intents to MainActivity, either as a
 * "file_uri" extra or, for content, as that of the copy openUri makes. Any other intent goes to
 * super.n() and the activity finishes.
 */
class SplashActivity : PHSplashActivity() {
    private lateinit var binding: BaseProgressBinding
    /**
     * True only between onResume and onPause; while it is false n() does nothing, so no activity
     * is started from the background.
     */
    private var resumed = false

    /**
     * Set in onCreate and replaced in onNewIntent, so n() routes the latest intent rather than the
     * first one.
     */
    private var mIntent: Intent? = null
    var copiedFile: File? = null
    /**
     * Set just before each openUri call; while it is true, onResume skips n() and n() itself does
     * nothing, so a second copy is not started.
     */
    var openUriPending = false
    var uriCopied = false

    /**
     * Set by m before it delegates; until then n() does nothing, so routing waits for that result
     * even when the activity is resumed.
     */
    private var resultReceived = false



    /**
     * The flag is set before super.m runs, so any n() call from that point on sees it as true.
     */
    override fun m(result: B_2<Unit>) {
        resultReceived = true
        super.m(result)
    }

    override fun n() {
        if (resumed) {
            if (resultReceived) {
                mIntent?.let { intent ->
                    if (Intent.ACTION_VIEW == intent.action || Intent.ACTION_SEND == intent.action) {
                        if (!openUriPending) {
                            if (copiedFile != null) {
                                mIntent?.let {
                                    val myIntent = Intent(this, MainActivity::class.java)
                                    myIntent.action = it.action
                                    myIntent.putExtra("file_uri", Uri.fromFile(copiedFile))
                                    myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    startActivity(myIntent)
                                    finish()
                                }

                                println("MMM: copiedFile!=null called")
                            } else {
                                println("MMM: copiedFile==null called")
                                mIntent?.let {
                                    val uri = it.data
                                    val myIntent = Intent(this, MainActivity::class.java)
                                    myIntent.action = it.action
                                    uri?.let { data ->

                                        // check scheme
                                        if (data.scheme.equals("file", ignoreCase = false)) {
                                            myIntent.putExtra("file_uri", data)
                                        } else {
                                            try {
                                                if (!openUriPending && !uriCopied) {
                                                    openUriPending = true
                                                    openUri(data)
                                                    // Returning leaves the activity open and skips the
                                                    // forwarding below; n() does nothing more until
                                                    // openUriPending is false again.
                                                    return
                                                }

                                            } catch (ex: Exception) {
                                                ex.printStackTrace()
                                            }
                                        }
                                    }

                                    // This condition holds only when the intent has no data, such
                                    // as an ACTION_SEND with EXTRA_STREAM. Every other case takes
                                    // the else branch: a file Uri then carries "file_uri", while a
                                    // non-file Uri with uriCopied true starts MainActivity with no
                                    // "file_uri" extra.
                                    if (uri == null && !openUriPending && !uriCopied)
                                        it.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { data ->
                                            openUriPending = true
                                            openUri(data)
                                        } ?: run {
                                            // Nothing to open: the plain start
                                            super.n()
                                            finish()
                                        }
                                    else {
                                        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        startActivity(myIntent)
                                        finish()
                                    }
                                }
                            }
                        }
                    } else {
                        super.n()
                        finish()
                    }
                } ?: run {
                    super.n()
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BaseProgressBinding.inflate(layoutInflater)
        // Window flags are only touched below API 27. From API 23 to 26, translucent navigation is
        // cleared only when the navigation bar is not drawn light; below API 23, both translucent
        // flags are cleared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            }
        }
        configureSystemUi()
        setContentView(binding.root)

        val context = binding.root.context
        // Creates the AppPreferences singleton on first use, backed by the private
        // "ApplicationPreferences" file, so that setSplashShown has an instance to write to.
        if (AppPreferences.instance == null) {
            val preferences = AppPreferences()
            val sharedPreferences = context.getSharedPreferences("ApplicationPreferences", MODE_PRIVATE)
            preferences.sharedPreferences = sharedPreferences
            preferences.editor = sharedPreferences?.edit()
            AppPreferences.instance = preferences
        }
        AppPreferences.instance!!.setSplashShown(true)
        mIntent = intent
        // Only ACTION_VIEW starts a copy here; an ACTION_SEND is left to n(), which reads
        // EXTRA_STREAM.
        if (Intent.ACTION_VIEW == mIntent?.action) {
            val uri = intent.data

            var needsCopy = Intent.ACTION_SEND == mIntent?.action

            if (!needsCopy && uri != null) needsCopy = !uri.scheme.equals("file", ignoreCase = false)


            if (needsCopy) {
                intent.data?.let { uri ->
                    openUriPending = true
                    openUri(uri)

                } ?: run {
                    intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let {
                        openUriPending = true
                        openUri(
                            intent.data ?: it
                        )

                    }
                }

            }
        }
    }

    /**
     * Only mIntent is updated and no copy starts here, so a non-file Uri arriving this way is
     * copied by the next n() call.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mIntent = intent
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        configureSystemUi()
        if (!openUriPending) {
            n()
        }
    }


    /**
     * Runs on lifecycleScope. uriCopied becomes true only when the coroutine runs, so n()
     * can still see false until then.
     */
    private fun openUri(uri: Uri) {
        // The coroutine is bound to lifecycleScope, so it is cancelled if the activity is
        // destroyed before the copy ends.
        lifecycleScope.launch {
            // The document is copied into filesDir (copiedFile); n() then hands it on as a file
            copyFileCoroutine(this@SplashActivity, uri)
        }
    }

    private fun configureSystemUi() {
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else {
            // Translucency is a window flag, not a system UI visibility flag
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    companion object {
        fun getMimeType(context: Context, uri: Uri): String? {
            val mimeType: String? = if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                // If scheme is a content
                context.contentResolver.getType(uri)
            } else {
                // Otherwise use the file extension
                val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension.lowercase(Locale.getDefault()))
            }

            return mimeType
        }

    }

}
