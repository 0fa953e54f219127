/*
 * Handles a click in a file's bottom-sheet menu by running one of three actions chosen by action:
 * renaming a file shown in PdfActivity, renaming one in FavouriteFragment, or sharing one from
 * HomeFragment. Each action first checks and sets a busy flag, so a repeated tap is ignored while
 * the flag is set, and then dismisses the bottom sheet. The rename actions build a dialog from
 * file_rename_dialog and prefill the name without its extension. They leave the confirm, cancel,
 * dismiss and focus handling to separate listener classes. The share action sends the file through
 * a FileProvider URI in a chooser.
 */
package app.ui.listeners

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.favourites.FavouriteConfirmClickListener
import app.favourites.FavouriteFocusListener
import app.favourites.FavouriteFragment
import app.favourites.HomeFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zipoapps.premiumhelper.e_2
import java.io.File
import officedocument.viewer.word.docs.editor.MainActivity
import officedocument.viewer.word.docs.editor.PdfActivity
import officedocument.viewer.word.docs.editor.R

/**
 * host is stored as Any and cast in onClick to the type the action expects, so a host that does
 * not match the action throws ClassCastException there.
 */
class DialogActionListener : View.OnClickListener {
    // 0: rename from PdfActivity, 1: rename from FavouriteFragment, otherwise: share from HomeFragment
    @JvmField
    val action: Int
    @JvmField
    val dialog: BottomSheetDialog
    @JvmField
    val host: Any
    @JvmField
    val position: Int

    /**
     * Takes action as given, so the fragment must match it: 1 needs a FavouriteFragment, and any
     * value other than 0 or 1 needs a HomeFragment.
     */
    constructor(
        dialog: BottomSheetDialog,
        fragment: Fragment,
        position: Int,
        action: Int
    ) {
        this.action = action
        this.dialog = dialog
        this.host = fragment
        this.position = position
    }

    /**
     * Always sets action to 0, which pairs the PdfActivity host with the rename branch.
     */
    constructor(
        activity: PdfActivity,
        dialog: BottomSheetDialog,
        position: Int
    ) {
        this.action = 0
        this.host = activity
        this.dialog = dialog
        this.position = position
    }

    override fun onClick(v: View?) {
        when (action) {

            0 -> {
                val activity = host as PdfActivity

                // Setting isBusy before anything else makes a repeated tap do nothing while it is
                // true, and this method does not clear it.
                if (!activity.isBusy) {
                    activity.isBusy = true
                    dialog.dismiss()

                    val builder = AlertDialog.Builder(activity)
                    val view = activity.layoutInflater.inflate(R.layout.file_rename_dialog, null)
                    builder.setView(view)

                    val editNewName = view.findViewById<EditText>(R.id.edt_new_name)
                    val btnOk = view.findViewById<Button>(R.id.okButton)
                    val btnCancel = view.findViewById<Button>(R.id.cancelButton)

                    val alert = builder.create()
                    // Makes the dialog window's default background transparent, so only the
                    // inflated layout draws.
                    alert.window?.setBackgroundDrawableResource(android.R.color.transparent)

                    btnOk?.setBackgroundResource(R.drawable.light_gray_border_bg)

                    val adapter = activity.adapter
                    // Prefers filteredList and falls back to items. The !! throws if the adapter or
                    // name is null, and get throws if position is out of range.
                    var oldName = (if (adapter?.filteredList != null) {
                        adapter?.filteredList?.get(position)?.fileName
                    } else {
                        adapter?.items?.get(position)?.fileName
                    })!!

                    // Cuts at the last dot only when it is not at index 0. For example,
                    // "report.v2.pdf" becomes "report.v2", while ".notes" stays as is.
                    if (oldName.lastIndexOf(".") > 0) {
                        oldName = oldName.substring(0, oldName.lastIndexOf("."))
                    }

                    editNewName.setText(oldName)
                    // Places the cursor after the last character, for example at index 6 when
                    // "report.pdf" has become "report".
                    editNewName.setSelection(editNewName.text.length)
                    editNewName.onFocusChangeListener = SoftKeyboardFocusListener(alert, 0)
                    // Focus is requested before show, so the focus listener attached above fires
                    // with the alert it holds.
                    editNewName.requestFocus()
                    alert.show()

                    // The confirm listener gets the EditText rather than its text, so the name is
                    // read when OK is pressed, not at this point.
                    btnOk.setOnClickListener(
                        ConfirmInputClickListener(
                            activity,
                            position,
                            editNewName,
                            alert
                        )
                    )

                    alert.setOnDismissListener(PdfDismissListener(activity, 1))
                    btnCancel.setOnClickListener(DialogCloseClickListener(alert, 0))
                }
            }

            1 -> {
                // Unlike branch 0, this branch uses the shared static MainActivity.busy flag,
                // which the share branch also uses.
                if (!MainActivity.busy) {
                    MainActivity.busy = true
                    dialog.dismiss()
                    val favouriteFragment = host as FavouriteFragment

                    // builder is null when the fragment has no activity, and then alert is null as
                    // well. The ?. calls then skip the dialog while the inflated views are still
                    // wired up.
                    val builder = favouriteFragment.activity?.let { AlertDialog.Builder(it) }
                    val view = favouriteFragment.layoutInflater.inflate(R.layout.file_rename_dialog, null)
                    builder?.setView(view)

                    val editNewName = view.findViewById<EditText>(R.id.edt_new_name)
                    val btnOk = view.findViewById<Button>(R.id.okButton)
                    val btnCancel = view.findViewById<Button>(R.id.cancelButton)
                    val alert = builder?.create()
                    alert?.window?.setBackgroundDrawableResource(android.R.color.transparent)

                    val adapter = favouriteFragment.adapter
                    // Uses the same lookup as the PdfActivity branch: filteredList first, then items.
                    var oldName = (if (adapter?.filteredList != null) {
                        adapter?.filteredList?.get(position)?.fileName
                    } else {
                        adapter?.items?.get(position)?.fileName
                    })!!

                    // Strips the extension in the same way as branch 0, so "a.b.docx" becomes
                    // "a.b".
                    if (oldName.lastIndexOf(".") > 0) {
                        oldName = oldName.substring(0, oldName.lastIndexOf("."))
                    }

                    editNewName.setText(oldName)
                    editNewName.setSelection(editNewName.text.length)
                    editNewName.onFocusChangeListener = FavouriteFocusListener(alert, 0)
                    editNewName.requestFocus()
                    alert?.show()

                    btnOk.setOnClickListener(
                        FavouriteConfirmClickListener(
                            favouriteFragment,
                            position,
                            editNewName,
                            alert,
                            0
                        )
                    )

                    alert?.setOnDismissListener(DialogDismissListener(favouriteFragment, 1))
                    btnCancel.setOnClickListener(DialogCancelClickListener(alert, 2))
                }
            }

            else -> {
                if (!MainActivity.busy) {
                    MainActivity.busy = true
                    dialog.dismiss()
                    val homeFragment = host as HomeFragment

                    val intent = Intent(Intent.ACTION_SEND)
                    val adapter = homeFragment.adapter
                    // Takes the path from filteredList when present, otherwise from items. This is
                    // null when the entry has no path.
                    val file = if (adapter?.filteredList != null) {
                        adapter?.filteredList?.get(position)?.filePath
                            ?.let { path -> File(path) }
                    } else {
                        adapter?.items?.get(position)?.filePath
                            ?.let { path -> File(path) }
                    }

                    // getUriForFile throws IllegalArgumentException when no provider is registered
                    // under this authority or the file lies outside its roots, and the catch below
                    // turns that into a toast.
                    val authority = "officedocument.viewer.word.docs.editor.myfileprovider"
                    try {
                        // file!! throws when no path was found, and that exception reaches the
                        // catch like other failures. A file that does not exist is skipped without
                        // any message.
                        if (file!!.exists()) {
                            intent.type = "application/msword"
                            val fileUri = FileProvider.getUriForFile(
                                homeFragment.binding!!.root.context, authority, file
                            )
                            // Grants the receiving app read access to the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // Restricts the intent to one fixed package, so the chooser offers
                            // only that app's handlers.
                            intent.setPackage("com.google.android.apps.docs")
                            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                            e_2.a_2.a().g()
                            homeFragment.startActivity(Intent.createChooser(intent, "Share File"))
                        }
                    } catch (e: Exception) {
                        // The busy flag is cleared only on this failure path, so the share action
                        // can be tapped again after an error.
                        MainActivity.busy = false
                        Toast.makeText(
                            homeFragment.activity?.applicationContext,
                            homeFragment.getString(R.string.ai_error),
                            Toast.LENGTH_SHORT
                        ).show()
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
