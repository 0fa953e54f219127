/*
 * Dispatches a click to one of eight actions picked by the integer given at construction, casting
 * the untyped target to the class that action needs. Most branches dismiss or finish their target.
 * Action 0 launches a suspend block in the host activity's lifecycle scope, makes several calls on
 * the dialog and then dismisses it. Actions 4 and 6 share a storage-permission flow guarded by the
 * static MainActivity.busy flag. A perdenied state in MainActivity.permissionState opens a
 * settings screen for a result; otherwise the runtime write-storage prompt appears if that
 * permission is missing. A value outside 0..7 matches no branch, and the click does nothing.
 */
package app.clicks

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.PopupWindow
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.favourites.FavouriteFragment
import app.favourites.RecentFragment
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity
import com.zipoapps.premiumhelper.util.G_2
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.WordViewerActivity

/**
 * Click listener shared by several screens. [action] selects the branch and
 * [target] is the object that branch works on:
 * - 0: RateBarDialog, positive rating.
 * - 1: WordViewerActivity, dismiss its dialog and finish.
 * - 2: bottom sheet, dismiss.
 * - 3: alert dialog, dismiss.
 * - 4: FavouriteFragment, open the storage permission settings or request the permission.
 * - 5: PopupWindow, dismiss.
 * - 6: RecentFragment, same as 4.
 * - 7: StartLikeProActivity, l().
 */
class ActionClickListener(val target: Any, val action: Int) : View.OnClickListener {
    /**
     * Action and target are never checked against each other, and each branch casts with as, so a
     * mismatched target throws ClassCastException only when the view is clicked.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                (target as RateBarDialog).apply {
                    val context = requireActivity()
                    // Absent arguments and an absent key both yield false.
                    val feedback = arguments?.getBoolean("rate_source", false) ?: false
                    // G_2 is a suspend block, run in the activity's scope
                    context.lifecycleScope.launch(block = G_2(feedback, context, null) as suspend CoroutineScope.() -> Unit)
                    com.zipoapps.premiumhelper.e_2.a_2.a().h.n("positive")
                    b(5, "rate")
                    com.zipoapps.premiumhelper.e_2.a_2.a().j.p("Rate_us_positive")
                    d = true
                    // dismissAllowingStateLoss still dismisses after the host has saved its
                    // instance state, where a plain dismiss would throw.
                    dismissAllowingStateLoss()
                }
            }
            1 -> {
                (target as WordViewerActivity).run {
                    storageDialog?.dismiss()
                    // finish runs whether or not storageDialog was null.
                    finish()
                }
            }
            2 -> {
                (target as com.google.android.material.bottomsheet.BottomSheetDialog).dismiss()
            }
            // The nullable cast lets a null target through and the safe call then skips the
            // dismiss, while the plain casts in the other branches throw on null.
            3 -> {
                (target as androidx.appcompat.app.AlertDialog?)?.dismiss()
            }
            4 -> {
                // busy is static on MainActivity and is shared with action 6 here and action 6 of
                // DialogClickListener, so once any of them sets it, all three ignore taps while it
                // stays true.
                if (!MainActivity.busy) {
                    (target as FavouriteFragment).apply {
                        // Without an attached activity nothing happens and busy is left as it was,
                        // since the later steps call requireActivity, which throws when there is
                        // no activity.
                        if (getActivity() != null) {
                            // It is set before the state check, so busy becomes true even when the
                            // permission is already granted and nothing opens.
                            MainActivity.busy = true
                            // equals with ignoreCase false matches only the exact string
                            // perdenied, and a null value compares unequal and falls through to
                            // the runtime check.
                            val state = MainActivity.permissionState.value
                            // Permission was denied before: open the settings screen
                            if (state.equals("perdenied", false)) {
                                // API 30 and above use the all-files-access screen for this app,
                                // and lower levels use the app details screen.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    try {
                                        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                                        intent.data = Uri.parse(String.format("package:%s", requireActivity().packageName))
                                        com.zipoapps.premiumhelper.e_2.a_2.a().g()
                                        // It is started through the activity, so request code 2296
                                        // is delivered to the activity's onActivityResult.
                                        requireActivity().startActivityForResult(intent, 2296)
                                    } catch (e: Exception) {
                                        // This fallback runs when the app-scoped screen cannot
                                        // start: it opens the general all-files-access screen,
                                        // without a package URI and under the same request code,
                                        // and an exception thrown here is not caught.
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
                                        // It is started through the fragment, so request code 168
                                        // returns to the fragment's onActivityResult rather than
                                        // the activity's, as 2296 does.
                                        startActivityForResult(intent, 168)
                                    } catch (e: Exception) {
                                        // On failure the stack trace is printed and busy stays
                                        // true.
                                        e.printStackTrace()
                                    }
                                }
                            } else if (getActivity() != null && ContextCompat.checkSelfPermission(
                                    requireActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                // The prompt appears only while write access is missing. It is
                                // requested through the activity, so the result reaches the
                                // activity's onRequestPermissionsResult under the fragment's
                                // requestCode.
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
            5 -> {
                (target as PopupWindow).dismiss()
            }
            6 -> {
                // This is the same flow as action 4, with the Recent fragment's requestCode.
                if (!MainActivity.busy) {
                    (target as RecentFragment).apply {
                        if (getActivity() != null) {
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
                                        // This is the same split as in action 4: 168 goes through
                                        // the fragment and 2296 through the activity.
                                        startActivityForResult(intent, 168)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else if (getActivity() != null && ContextCompat.checkSelfPermission(
                                    requireActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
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
            // Only the exact value 7 reaches this branch, while DialogClickListener sends every
            // unlisted action to the same l() call.
            7 -> {
                (target as StartLikeProActivity).l()
            }
        }
    }
}
