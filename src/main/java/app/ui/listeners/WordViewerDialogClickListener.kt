/*
 * Handles clicks from two menus, chosen by kind. Kind 0 comes from a bottom sheet on the Word
 * viewer screen and opens a go-to-page dialog. Kinds 1 and 2 come from a popup on the favourites
 * list: they store a sort type of date or name, reload the documents and close the popup. The
 * go-to-page branch hands the dialog and the page field to separate listener classes for save,
 * cancel and dismiss, then closes the sheet last.
 */
package app.ui.listeners

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow

import androidx.appcompat.app.AlertDialog

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.wxiwei.office.wp.control.Word

import officedocument.viewer.word.docs.editor.R
import officedocument.viewer.word.docs.editor.WordViewerActivity

import app.favourites.FavouriteFragment

/**
 * target and argument are cast per kind.
 */
class WordViewerDialogClickListener(
    val kind: Int,
    val target: Any,
    val argument: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as WordViewerActivity
                // Skipped while isSwitching is true or isProcessing is anything but false. Nothing
                // in this method clears isSwitching.
                if (!activity.isSwitching && activity.isProcessing == false) {
                    activity.isSwitching = true
                    val builder = AlertDialog.Builder(activity)
                    val view = activity.layoutInflater.inflate(R.layout.find_bookmark, null)
                    builder.setView(view)
                    val pageNumEditText = view.findViewById<EditText>(R.id.Page_Number)
                    val saveBtn = view.findViewById<Button>(R.id.Save_Bookmark)
                    val cancelBtn = view.findViewById<Button>(R.id.Cancel_Bookmark)
                    val dialog = builder.create()
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    // The cast throws when officeListener or its view is null, or the view is not a
                    // Word.
                    val word = (activity.officeListener?.view as Word)
                    // The hint shows the allowed range after the prompt. For example, a 12-page
                    // document shows "(1-12)".
                    pageNumEditText.hint = "${activity.getString(R.string.enter_page_number)}(1-${word.pageCount})"
                    pageNumEditText.onFocusChangeListener = DialogFocusListener(dialog, 1)
                    pageNumEditText.requestFocus()
                    dialog.show()
                    // Save gets the field and the dialog. Cancel gets only the dialog.
                    saveBtn.setOnClickListener(GoToPageClickListener(activity, pageNumEditText, dialog, 1))
                    cancelBtn.setOnClickListener(DialogCloseClickListener(dialog, 1))
                    // Android runs this listener on every dismissal, whether by save, cancel, back
                    // or an outside tap.
                    dialog.setOnDismissListener(
                        PageDialogDismissListener(activity, 0)
                    )
                    (argument as BottomSheetDialog).dismiss()
                }
            }

            1 -> {
                val fragment = target as FavouriteFragment
                // A null preferences skips saving the sort type, but the list is still reloaded.
                // binding!! throws once the fragment's binding is null.
                fragment.preferences?.saveSortType("date")
                fragment.mViewModel.loadDocuments(fragment.binding!!.root.context)
                (argument as PopupWindow).dismiss()
            }

            // Same steps as kind 1, with "name" as the sort type.
            2 -> {
                val fragment = target as FavouriteFragment
                fragment.preferences?.saveSortType("name")
                fragment.mViewModel.loadDocuments(fragment.binding!!.root.context)
                (argument as PopupWindow).dismiss()
            }
        }
    }
}
