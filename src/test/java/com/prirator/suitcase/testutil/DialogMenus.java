/*
 * Finds the first ListView in the latest Robolectric dialog by a depth-first search of its decor
 * view. It reads each entry's label by building that row from the adapter and taps an entry by its
 * label. Both public methods search again on every call, so they act on whichever dialog was shown
 * last.
 */
package com.prirator.suitcase.testutil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The ··· menus (DialogManager's list dialog, EditYouJiMenuView): a list of entries in the latest dialog. */
public class DialogMenus {

    /** The entries' labels as their rows show them. */
    public static List<String> shown() {
        ListView list = list();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no view to reuse and cast to TextView; a row of any
            // other type throws ClassCastException.
            labels.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return labels;
    }

    /** Taps the entry showing this label. */
    public static void choose(String label) {
        ListView list = list();
        // indexOf gives the first match, so with duplicate labels the first such entry is tapped.
        int at = shown().indexOf(label);
        if (at < 0) {
            throw new AssertionError("no entry " + label + " in " + shown());
        }
        // The click passes a newly built row view, not the one on screen, along with the adapter's
        // id for that position.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
    }

    private static ListView list() {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        if (list == null) {
            throw new AssertionError("the latest dialog shows no menu");
        }
        return list;
    }

    /**
     * Depth-first, children in index order; the first ListView met wins, and null means the tree
     * has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
