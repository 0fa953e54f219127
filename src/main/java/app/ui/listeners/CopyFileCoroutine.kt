/*
 * Copies the content behind a Uri into the app's private files directory so SplashActivity can
 * open it as a plain File. For file: uris the name is taken from the path. For other uris it comes
 * from the provider's display name, with an extension added from the MIME type when missing, then
 * the DATA column, then the uri path and then the last path segment. The copy runs in a child
 * coroutine on Dispatchers.IO and stores its result in the activity. It then posts
 * MainThreadActionRunnable(activity, 2) to the UI thread, and exceptions reaching withContext are
 * printed by the outer catch.
 */
package app.ui.listeners

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.runnables.MainThreadActionRunnable
import officedocument.viewer.word.docs.editor.SplashActivity

suspend fun copyFileCoroutine(activity: SplashActivity, uri: Uri) {
    try {
        withContext(Dispatchers.IO) {
            // launch makes the copy a child of withContext's scope, so withContext returns only
            // after the copy has finished or failed.
            launch {
                var fileName = when {
                    ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true) -> {
                        File(uri.path!!).name
                    }
                    else -> {
                        var displayName: String? = null
                        try {
                            val cursor = activity.contentResolver.query(uri, null, null, null, null)
                            // use closes the cursor also when a column read below throws
                            if (cursor != null) cursor.use {
                                cursor.moveToFirst()
                                displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))

                                if (displayName == null) {
                                    // The DATA column may hold a full path; File(...).name further
                                    // down reduces it to its last part.
                                    displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                                } else {
                                    // For "report.docx" index is 6 and ext is "docx", so nothing
                                    // changes. For "report." ext is empty and the extension is
                                    // appended without a dot, giving "report.docx" for a Word MIME
                                    // type. ".hidden" has index 0 and takes the else branch, which
                                    // adds a dot and the extension.
                                    val index = displayName.indexOf(".")
                                    if (index > 0) {
                                        val ext = displayName.substring(index + 1)
                                        if (ext.isEmpty()) {
                                            val mimeType = SplashActivity.getMimeType(activity, uri)
                                            // An unknown type adds nothing
                                            displayName += MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
                                        }
                                    } else {
                                        val mimeType = SplashActivity.getMimeType(activity, uri)
                                        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.let { displayName += ".$it" }
                                    }
                                }
                                cursor.close()
                            } else {
                                displayName = uri.path
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // This also covers a name left null or empty when the query threw.
                        if (displayName.isNullOrEmpty()) {
                            displayName = uri.path
                        }

                        if (displayName != null) File(displayName).name else null
                    }
                }

                // Reached only for non-file uris whose display name and path are both null.
                if (fileName == null) {
                    val lastSegment = uri.lastPathSegment
                    if (lastSegment != null) {
                        fileName = File(lastSegment).name
                    }
                }

                // If fileName is still null here, the !! throws and the outer catch ends the work
                // before any file is created. A file of the same name already in filesDir is
                // overwritten by outputStream.
                val file = File(activity.filesDir, fileName!!)

                // openInputStream can return null; the use block is then skipped and the three
                // fields stay unchanged, yet the UI runnable below is still posted.
                val inputStream = activity.contentResolver.openInputStream(uri)
                inputStream?.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(4 * 1024)
                        var read = input.read(buffer)
                        while (read != -1) {
                            // isActive is checked once per 4 KB chunk, so a cancellation stops the
                            // copy within one read.
                            if (!isActive) {
                                // Cancelled: drop the partial copy before stopping
                                input.close()
                                output.close()
                                file.deleteRecursively()
                                throw CancellationException()
                            }
                            output.write(buffer, 0, read)
                            read = input.read(buffer)
                        }
                        // These fields are set only after the last chunk is written, so a
                        // cancelled or failed copy leaves them as they were.
                        activity.copiedFile = file
                        activity.uriCopied = true
                        activity.openUriPending = false
                    }
                }

                // runOnUiThread moves the next step onto the main thread, since this code runs on
                // an IO thread.
                activity.runOnUiThread(MainThreadActionRunnable(activity, 2))
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
