/*
 * Stand-in for the office engine (com.wxiwei.office), which no registry serves.
 *
 * IOffice is the engine's host callback: the app subclasses it (WordViewerActivity.OfficeCallback)
 * to hand the engine its Activity, app name and temporary folder, and to hear back when a document
 * has opened (openFileFinish), failed (error), was tapped (onEventMethod) or is ready to be
 * converted (shouldLoad, then shouldConvert). getView() gives the document view, a Word, created
 * on first use (it needs getActivity(), which the subclass can only answer after its own
 * constructor has run). Only the members the app calls or overrides are here.
 */
package com.wxiwei.office;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.wxiwei.office.wp.control.Word;

import java.io.File;

public abstract class IOffice {

    private Word view;
    private boolean vertical = true;

    public IOffice() {
    }

    /** Folder the engine may use for temporary files. */
    public abstract File getTemporaryDirectory();

    /** Called on the UI thread once Word.openFile has read and laid out the document. */
    public abstract void openFileFinish();

    public abstract String getAppName();

    public abstract Activity getActivity();

    /** The document view (a Word), created on first call and the same object afterwards. */
    public View getView() {
        if (view == null) {
            view = new Word(getActivity(), this);
        }
        return view;
    }

    /**
     * A touch event on the document view; flag 7 is a confirmed single tap (e1 is the tap,
     * e2 is null). The return value tells whether the host handled it.
     */
    public boolean onEventMethod(View v, MotionEvent e1, MotionEvent e2, float velocityX,
                                 float velocityY, byte flag) {
        return false;
    }

    /** Called on the UI thread when opening fails: 2 unsupported or unreadable, 4 damaged. */
    public void error(int errorCode) {
    }

    /** Called by Word.convertToPDF before the pages are ready to be converted. */
    public void shouldLoad() {
    }

    /** Called on the UI thread by Word.convertToPDF once the page count is final. */
    public void shouldConvert() {
    }

    /** Display-action hook; nothing in this stand-in calls it. */
    public void onActionInDisPlay() {
    }

    /** Whether the host shows the normal (vertical) page mode; true when a document opens. */
    public boolean isVertical() {
        return vertical;
    }

    public void setIsVertical(boolean vertical) {
        this.vertical = vertical;
    }
}
