/*
 * Finds the PdfActivity layout's views once, right after inflation, and keeps them as public
 * fields so callers skip repeated findViewById calls. The only way to build it is inflate, and
 * getRoot returns the inflated root for the activity to show.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import officedocument.viewer.word.docs.editor.R;

/**
 * The views of PdfActivity's layout (R.layout.activity_pdf), looked up once after inflation.
 */
public final class ActivityPdfBinding {
    private final RelativeLayout rootView;
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final RelativeLayout selectionLayout;
    public final RelativeLayout emptyView;
    public final RelativeLayout searchContainer;
    public final EditText searchField;
    public final AppCompatImageView clearButton;
    public final View contentLayout;

    /**
     * Each lookup searches the whole inflated tree; an id missing from the layout leaves its field
     * null.
     */
    private ActivityPdfBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.selectionLayout = rootView.findViewById(R.id.selectionLayout);
        this.emptyView = rootView.findViewById(R.id.emptyView);
        this.searchContainer = rootView.findViewById(R.id.searchContainer);
        this.searchField = rootView.findViewById(R.id.searchField);
        this.clearButton = rootView.findViewById(R.id.clearButton);
        this.contentLayout = rootView.findViewById(R.id.contentLayout);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityPdfBinding inflate(LayoutInflater inflater) {
        // The cast requires activity_pdf's root to be a RelativeLayout; with no parent passed, the
        // root's layout_ attributes are not applied.
        return new ActivityPdfBinding((RelativeLayout) inflater.inflate(R.layout.activity_pdf, null, false));
    }
}
