/*
 * Handles taps on a Recent-list bottom sheet by sharing or renaming the file at position. The
 * public constructor used sets the mode: the one taking the fragment first shares, and the one
 * taking the dialog first renames. Both actions run only while MainActivity.busy is false, and
 * they set it true before doing anything, so a second tap during the action is ignored. Sharing
 * turns the file into a FileProvider content URI and opens a chooser. Renaming closes the sheet
 * and opens an AlertDialog whose rename button hands off to RenameClickListener.
 */
package app.favourites

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.ui.listeners.ActivityDismissListener
import app.ui.listeners.DialogDismissClickListener
import app.ui.listeners.DialogFocusListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import officedocument.viewer.word.docs.editor.R

class RecentSheetClickListener : View.OnClickListener {

    /**
     * A value of 0 selects share, and any other value selects rename.
     */
    private val mode: Int
    private val dialog: BottomSheetDialog
    private val fragment: RecentFragment
    private val position: Int

    /**
     * Argument order (fragment, position, dialog) selects share.
     */
    constructor(
        fragment: RecentFragment,
        position: Int,
        dialog: BottomSheetDialog
    ) : this(0, dialog, fragment, position)
    /**
     * Argument order (dialog, fragment, position) selects rename.
     */
    constructor(
        dialog: BottomSheetDialog,
        fragment: RecentFragment,
        position: Int
    ) : this(1, dialog, fragment, position)

    /**
     * Both public constructors delegate here, so the four fields are set in one place.
     */
    private constructor(mode: Int, dialog: BottomSheetDialog, fragment: RecentFragment, position: Int) {
        this.mode = mode
        this.dialog = dialog
        this.fragment = fragment
        this.position = position
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                /*Share*/
                if (!officedocument.viewer.word.docs.editor.MainActivity.busy) {
                    officedocument.viewer.word.docs.editor.MainActivity.busy = true
                    var shareFile: File? = null
                    // A non-null filteredList means the view is filtered, so position indexes that
                    // list rather than items.
                    if (fragment.adapter?.filteredList != null) {
                        fragment.adapter?.filteredList?.get(position)?.filePath?.let {
                            shareFile = File(it)
                        }
                    } else {
                        fragment.adapter?.items?.get(position)?.filePath?.let {
                            shareFile = File(it)
                        }
                    }
                    // Sharing happens only if a path was found and the file still exists on disk.
                    // Otherwise the sheet is only dismissed.
                    if(shareFile != null && shareFile!!.exists()){
                        // ACTION_SEND_MULTIPLE reads EXTRA_STREAM as an ArrayList of Uri, so a
                        // single file still goes into a list.
                        val uris: ArrayList<Uri> =  ArrayList()
                        // With FileProvider, the authority string has to match the provider's
                        // declared authority, or getUriForFile throws.
                        uris.add(
                            FileProvider.getUriForFile(
                                fragment.binding!!.root.context,
                                "officedocument.viewer.word.docs.editor.myfileprovider",
                                shareFile!!
                            )
                        )
                        try {
                            val shareIntent: Intent = Intent()
                            shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                            shareIntent.type = "*/*"
                            // The receiving app gets read access to the content URI only through
                            // this grant.
                            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uris)
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.Share))
                            com.zipoapps.premiumhelper.e_2.a_2.a().g()
                            fragment.startActivity(Intent.createChooser(shareIntent, "Share File"))

                        } catch (e: Exception) {
                            // On failure busy is cleared, so that later taps on the sheet are not
                            // ignored.
                            officedocument.viewer.word.docs.editor.MainActivity.busy = false
                            e.printStackTrace()
                        }
                    }
                    // Dismissal runs whether or not the file existed or the share succeeded.
                    dialog.dismiss()
                }
            }
            else -> {
                /*Rename*/
                if (!officedocument.viewer.word.docs.editor.MainActivity.busy) {
                    officedocument.viewer.word.docs.editor.MainActivity.busy = true
                    dialog.dismiss()
                    // With no activity, the builder and alertDialog are null, and the safe calls
                    // below skip building and showing the dialog.
                    val builder = fragment.activity?.let { AlertDialog.Builder(it) }
                    val dialogView: View =
                        fragment.layoutInflater.inflate(R.layout.renameflie, null)
                    builder?.setView(dialogView)
                    val editText: EditText = dialogView.findViewById(R.id.dialog_rename_EditText)
                    val renameBt: Button = dialogView.findViewById(R.id.dialog_rename_rename_button)
                    val cancel: Button = dialogView.findViewById(R.id.dialog_rename_cancel_button)
                    val alertDialog = builder?.create()
                    // The window background is made transparent so that only the inflated layout's
                    // own background shows.
                    alertDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    var fileName: String? = null
                    // The filtered list is chosen over items in the same way as in share, so
                    // position refers to the list currently shown.
                    if (fragment.adapter?.filteredList != null) {
                        fragment.adapter?.filteredList?.get(position)?.fileName?.let {
                            fileName = it
                        }
                    } else {
                        fragment.adapter?.items?.get(position)?.fileName?.let {
                            fileName = it
                        }
                    }
                    // This throws if neither list gives a name for position.
                    val itemName: String = fileName!!
                    // Cuts at the last dot, so only the base name is edited: "notes.v2.docx"
                    // shows as "notes.v2". A name starting with a dot (index 0) is kept whole.
                    editText.setText(if (itemName.lastIndexOf(".") > 0) itemName.substring(0, itemName.lastIndexOf(".")) else itemName)
                    // Puts the cursor after the prefilled base name.
                    editText.setSelection(editText.text.length)
                    // The focus listener is attached before requestFocus, so it sees the first
                    // focus change.
                    editText.onFocusChangeListener =
                        DialogFocusListener(alertDialog, 2)
                    editText.requestFocus()
                    // prompts the user
                    alertDialog?.show()
                    renameBt.setOnClickListener(
                        RenameClickListener(
                            fragment,
                            position,
                            editText,
                            alertDialog
                        )
                    )
                    // This runs on every way the dialog closes: rename, cancel or back.
                    alertDialog?.setOnDismissListener(ActivityDismissListener(fragment, 3))
                    // The cancel button only closes the dialog, and the dismiss listener above
                    // still runs.
                    cancel.setOnClickListener(DialogDismissClickListener(alertDialog, 2))
                }
            }

        }

    }

}
