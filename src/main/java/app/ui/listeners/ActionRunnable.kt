package app.ui.listeners

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.DispatchQueue
import androidx.profileinstaller.ProfileInstallerInitializer
import com.vungle.ads.i0_2
import com.vungle.ads.r_2
import java.io.File
import java.util.Random
import kotlin.math.max
import app.runnables.DelayedActionRunnable
import officedocument.viewer.word.docs.editor.ConvertActivity
import officedocument.viewer.word.docs.editor.PreviewPDF
import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity
import threading.DelegatingFuture

/**
 * Runs one of several actions chosen by kind. target and argument must have the types that kind
 * casts them to, or run() throws ClassCastException.
 */
class ActionRunnable(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            // dialog must be non-null here. This shows the invalid-file message, finishes, and
            // opens PreviewPDF for the file.
            0 -> {
                val convertActivity = target as ConvertActivity
                convertActivity.dialog!!.dismiss()
                convertActivity.dialog = null
                Toast.makeText(convertActivity.applicationContext, convertActivity.getString(R.string.msg_invalid_file), Toast.LENGTH_SHORT).show()
                convertActivity.finish()
                val intent = Intent(convertActivity, PreviewPDF::class.java)
                val file = argument as File
                intent.putExtra("file_name", file.name)
                intent.putExtra("file_path", file.absolutePath)
                convertActivity.startActivity(intent)
            }
            1 -> {
                val viewerActivity = target as WordViewerActivity
                viewerActivity.convertDialog!!.dismiss()
                viewerActivity.convertDialog = null
                Toast.makeText(viewerActivity.applicationContext, viewerActivity.getString(R.string.msg_invalid_file), Toast.LENGTH_SHORT).show()
                viewerActivity.finish()
                val intent = Intent(viewerActivity, PreviewPDF::class.java)
                val file = argument as File
                intent.putExtra("file_name", file.name)
                intent.putExtra("file_path", file.absolutePath)
                // Reuses an existing PreviewPDF at the top of the task instead of stacking another
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                viewerActivity.startActivity(intent)
            }
            2 -> {
                val componentActivity = target as ComponentActivity
                val dispatcher = argument as OnBackPressedDispatcher
                componentActivity.addObserverForBackInvoker(dispatcher)
            }
            3 -> {
                val dispatchQueue = target as DispatchQueue
                val runnable = argument as Runnable
                // Throws IllegalStateException when the queue refuses the runnable; the queue is
                // drained only after a successful offer.
                check(dispatchQueue.queue.offer(runnable)) { "cannot enqueue any more runnables" }
                dispatchQueue.drainQueue()
            }
            4 -> r_2.a(target as r_2, argument as i0_2)
            5 -> {
                val task = target as Runnable
                // An exception from the task is routed to the completer's future instead of
                // escaping run().
                try {
                    task.run()
                } catch (e: Exception) {
                    (argument as DelegatingFuture.Completer).`this$0`.setException(e)
                }
            }
            else -> {
                target as ProfileInstallerInitializer
                val newHandlerAsync: Handler
                // API 28 and later get an async handler on the main looper; older versions get a
                // plain one.
                if (Build.VERSION.SDK_INT >= 28) {
                    newHandlerAsync = ProfileInstallerInitializer.Handler28Impl.createAsync(Looper.getMainLooper())
                } else {
                    newHandlerAsync = Handler(Looper.getMainLooper())
                }
                // max(1000, 1) is 1000, so the delay falls between 5000 and 5999 ms.
                val randomDelay = 5000 + Random().nextInt(max(1000, 1))
                newHandlerAsync.postDelayed(DelayedActionRunnable(argument as Context, 13), randomDelay.toLong())
            }
        }
    }
}
