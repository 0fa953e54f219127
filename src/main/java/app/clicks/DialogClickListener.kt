/*
 * Dispatches a click to one of several actions by an integer fixed at construction, casting the
 * untyped target to the class each branch expects. The rate branch follows action 0 of
 * ActionClickListener but reads its flag from a string argument and makes no b(5, "rate") call.
 * The PDF viewer branches either open the app settings screen for a result or go back. Action 6
 * runs the same busy-guarded storage-permission flow as ActionClickListener's actions 4 and 6,
 * here for HomeFragment. Every action without its own branch, 1 included, falls to the else
 * branch.
 */
package app.clicks

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.favourites.HomeFragment
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity
import com.zipoapps.premiumhelper.util.G_2
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import officedocument.viewer.word.docs.editor.ActivityPdfViewer
import officedocument.viewer.word.docs.editor.MainActivity

/**
 * Click listener shared by dialogs and screens. [action] selects the branch and
 * [target] is the object that branch works on:
 *
 * - 0: rate dialog, positive rating.
 * - 2: RelaunchPremiumActivity, finish.
 * - 3: ActivityPdfViewer, open the app settings screen.
 * - 4: ActivityPdfViewer, back.
 * - 5: bottom sheet, dismiss.
 * - 6: HomeFragment, open the storage permission settings or request the permission.
 * - other: StartLikeProActivity, l().
 */
class DialogClickListener(val target: Any, val action: Int) : View.OnClickListener {

    /**
     * Because the when has an else, an action value with no branch, such as 1, 7 or -1, still
     * casts target to StartLikeProActivity and throws ClassCastException if the target is any
     * other class.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                (target as com.zipoapps.premiumhelper.ui.rate.e_2).apply {
                    // This is true only when arg_rate_source is exactly relaunch, and absent
                    // arguments make the left side null and the result false.
                    val isPrefRelaunch = arguments?.getString(
                        "arg_rate_source",
                        null
                    ) == "relaunch"
                    val context = requireActivity()
                    // G_2 is a suspend block, run in the activity's scope
                    context.lifecycleScope.launch(block = G_2(isPrefRelaunch, context, null) as suspend CoroutineScope.() -> Unit)
                    com.zipoapps.premiumhelper.e_2.a_2.a().h.n("positive")
                    com.zipoapps.premiumhelper.e_2.a_2.a().j.p("Rate_us_positive")
                    d = true
                    dismissAllowingStateLoss()
                }
            }
            2 -> {
                (target as RelaunchPremiumActivity).finish()
            }
            3 -> {
                (target as ActivityPdfViewer).run {
                    // The permission dialog, if present, is closed before the settings screen is
                    // started, and it stays closed on the failure path too.
                    permissionDialog?.dismiss()
                    try {
                        val myAppSettings =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", this@run.packageName, null)
                            }
                        com.zipoapps.premiumhelper.e_2.a_2.a().g()
                        // SETTINGS_REQUEST returns to this activity's onActivityResult.
                        startActivityForResult(myAppSettings, ActivityPdfViewer.SETTINGS_REQUEST)
                    } catch (e: Exception) {
                        // A failed launch finishes the viewer, so the screen closes rather than
                        // staying open with its dialog already dismissed.
                        e.printStackTrace()
                        finish()
                    }
                }
            }
            // It goes through onBackPressed, so the viewer's own back handling runs instead of a
            // bare finish.
            4 -> {
                (target as ActivityPdfViewer).onBackPressed()
            }
            5 -> {
                (target as com.google.android.material.bottomsheet.BottomSheetDialog).dismiss()
            }
            6 -> {
                // This is the same static flag as in ActionClickListener, so a tap there that set
                // busy also blocks this branch, and the reverse.
                if (!MainActivity.busy) {
                    (target as HomeFragment).apply {
                        if (getActivity() != null) {
                            // It is set before the state check, so busy becomes true even when the
                            // permission is already granted and nothing is shown.
                            MainActivity.busy = true
                            val state = MainActivity.permissionState.value
                            // Permission was denied before: open the settings screen
                            if (state.equals("perdenied", false)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    try {
                                        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                                        intent.data = Uri.parse(String.format("package:%s", requireActivity().packageName))
                                        com.zipoapps.premiumhelper.e_2.a_2.a().g()
                                        // 2296 is delivered to the activity's onActivityResult,
                                        // while 168 below goes through the fragment to the
                                        // fragment's onActivityResult.
                                        requireActivity().startActivityForResult(intent, 2296)
                                    } catch (e: Exception) {
                                        val intent = Intent()
                                        intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                                        com.zipoapps.premiumhelper.e_2.a_2.a().g()
                                        requireActivity().startActivityForResult(intent, 2296)
                                    }
                                } else {
                                    try {
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                                        com.zipoapps.premiumhelper.e_2.a_2.a().g()
                                        startActivityForResult(intent, 168)
                                    } catch (e: Exception) {
                                        // On failure only the stack trace is printed, and busy
                                        // remains true.
                                        e.printStackTrace()
                                    }
                                }
                            } else if (getActivity() != null && ContextCompat.checkSelfPermission(
                                    requireActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                // This runs only while write access is not granted. The result
                                // reaches the activity under the fragment's requestCode.
                                ActivityCompat.requestPermissions(
                                    requireActivity(),
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    requestCode
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                (target as StartLikeProActivity).l()
            }
        }
    }
}
