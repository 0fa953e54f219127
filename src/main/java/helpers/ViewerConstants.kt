package helpers

import android.content.Context
import android.net.Uri
import officedocument.viewer.word.docs.editor.SplashActivity

object ViewerConstants {
    /** The document's MIME type, as SplashActivity.getMimeType finds it. */
    @JvmStatic
    fun getMimeType(uri: Uri, context: Context): String? = SplashActivity.getMimeType(context, uri)
}
