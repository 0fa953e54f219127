/*
 * Handles a bottom-sheet item click in one of three ways, chosen by action. Action 0 shares the
 * file at position from a PdfActivity's adapter through a content URI and a chooser. Action 1 and
 * every other value launch a main-thread coroutine task for a FavouriteFragment or RecentFragment
 * item. Each path checks a busy flag first and sets it before dismissing the sheet, so repeated
 * taps are ignored until it is cleared, for example by the dismiss listeners that reset
 * PdfActivity.isBusy or MainActivity.busy.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import adapters.DocumentAdapter;
import app.favourites.FavouriteClickTask;
import app.favourites.FavouriteFragment;
import app.favourites.RecentClickTask;
import app.favourites.RecentFragment;
import model.DocumentItem;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import officedocument.viewer.word.docs.editor.MainActivity;
import officedocument.viewer.word.docs.editor.PdfActivity;
import officedocument.viewer.word.docs.editor.R;

/**
 * Handles clicks in a bottom sheet: sharing a file of the PdfActivity, or starting a
 * coroutine for an item of a favourite or recent fragment.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * 0 means share from a PdfActivity, 1 means a favourite item, and any other value means a
     * recent item.
     */
    public final int action;
    public final int position;
    public final BottomSheetDialog sheet;
    /**
     * Its runtime type must match action, or onClick throws ClassCastException.
     */
    public final Object owner;
    /**
     * Constructs the listener for handling clicks on file items.
     */
    public MultiActionClickListener(PdfActivity activity, BottomSheetDialog sheet, int position) {
        this.action = 0;
        this.owner = activity;
        this.sheet = sheet;
        this.position = position;
    }

    /**
     * action selects the branch and must be nonzero here, since 0 casts the owner to PdfActivity.
     * position is the item position handed to the task.
     */
    public MultiActionClickListener(BottomSheetDialog sheet, Fragment fragment, int position, int action) {
        this.action = action;
        this.sheet = sheet;
        this.owner = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        File file = null;
        switch (this.action) {
            case 0: {
                PdfActivity context = (PdfActivity) owner;
                // Checked before anything else, so a second tap while the first is being handled
                // does nothing.
                if (context.isBusy) {
                    return;
                }
                context.isBusy = true;
                sheet.dismiss();
                DocumentAdapter adapter = context.getAdapter();
                // The filtered list is used whenever it exists, otherwise the full items list.
                // position must be in range for whichever list is chosen, or get throws
                // IndexOutOfBoundsException.
                if ((adapter != null ? adapter.filteredList : null) != null) {
                    if (adapter != null) {
                        List<DocumentItem> filteredItems = adapter.filteredList;
                        if (filteredItems != null) {
                            DocumentItem item = filteredItems.get(position);
                            if (item != null) {
                                String path = item.filePath;
                                if (path != null) {
                                    file = new File(path);
                                }
                            }
                        }
                    }
                } else if (adapter != null) {
                    ArrayList<DocumentItem> items = adapter.items;
                    if (items != null) {
                        DocumentItem item = items.get(position);
                        if (item != null) {
                            String path = item.filePath;
                            if (path != null) {
                                file = new File(path);
                            }
                        }
                    }
                }
                // A missing item, a null path or a file not on disk ends the click without
                // sharing.
                if (file == null || !file.exists()) {
                    return;
                }
                ArrayList uris = new ArrayList();
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                uris.add(FileProvider.getUriForFile(context.getBinding().contentLayout.getContext(), "officedocument.viewer.word.docs.editor.myfileprovider", file));
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    // Any MIME type is accepted, so every share target can be offered.
                    intent.setType("*/*");
                    // Lets the receiving app read the content URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uris);
                    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.summary));
                    com.zipoapps.premiumhelper.e_2.a_2.a().g();
                    context.startActivity(Intent.createChooser(intent, "Share File"));
                } catch (Exception e) {
                    // Only a failed launch clears the flag here; after a successful start it stays
                    // set.
                    context.isBusy = false;
                    e.printStackTrace();

                }
                return;
            }

            case 1: {
                // MainActivity.busy is static, so one pending favourite or recent action blocks
                // every other one across all instances.
                if (MainActivity.busy) {
                    return;
                }
                MainActivity.busy = true;
                sheet.dismiss();
                FavouriteFragment fragment = (FavouriteFragment) owner;
                // The task runs on the main dispatcher in a fresh scope that nothing here keeps or
                // cancels.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FavouriteClickTask(fragment, false, position, null));
                return;
            }
            default: {
                if (MainActivity.busy) {
                    return;
                }
                MainActivity.busy = true;
                sheet.dismiss();
                RecentFragment fragment = (RecentFragment) owner;
                // Works the same as action 1, but for a RecentFragment owner.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecentClickTask(fragment, false, position, null));
                return;
            }
        }
    }
}
