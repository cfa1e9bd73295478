/*
 * Exercises actionBar, a popup shown beside an anchor view, with items, an item-click listener and
 * a dismiss listener. The first test shows two items beside a row: the sticky one runs and leaves
 * the window open, and the other runs, closes the window and does not call the dismiss listener.
 * The second test replaces the content with a given view through setView and expects dismiss() to
 * close the window and call the listener once. Both tests read the package-visible mWindow and
 * anchor fields directly.
 */
package com.galmevik.softwearpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The action popup beside a row: its items show, the chosen one runs and the popup closes. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {

    /**
     * Adds every TextView under v to out in depth-first order and returns out; a TextView's own
     * children are not searched.
     */
    static List<TextView> titles(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) titles(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Returns the first TextView whose text equals text exactly; contentEquals compares characters
     * whatever CharSequence type getText returns, and a missing item fails with its name instead
     * of returning null.
     */
    static TextView title(View root, String text) {
        for (TextView t : titles(root, new ArrayList<TextView>())) if (text.contentEquals(t.getText())) return t;
        throw new AssertionError("no item " + text);
    }

    @Test
    public void showsItemsBesideTheRowAndRunsTheChosenOne() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(a);
        TextView row = new TextView(a);
        row.setText("CLIENT 1");
        // The row gets a fixed 400 by 60 size, and the main looper is idled so layout runs before
        // the popup is anchored to it.
        list.addView(row, new LinearLayout.LayoutParams(400, 60));
        a.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        actionBar bar = new actionBar(a);
        // A null icon gives an item that has only a title.
        actionBarItem sticky = new actionBarItem(1, "Fiche", null);
        sticky.setSticky(true);
        bar.addActionItem(sticky);
        bar.addActionItem(new actionBarItem(2, "Commander", a.getResources().getDrawable(R.drawable.suiviclient_commander)));
        // Single-element arrays let the anonymous listeners record into locals.
        final int[] ran = {0};
        bar.setOnActionItemClickListener(new actionBar.OnActionItemClickListener() {
            public void onItemClick(actionBar source, int pos, int actionId) { ran[0] = actionId; }
        });
        final int[] dismissed = {0};
        bar.setOnDismissListener(new actionBar.OnDismissListener() {
            public void onDismiss() { dismissed[0]++; }
        });

        bar.show(row, true);
        assertTrue(bar.mWindow.isShowing());
        assertSame(row, bar.anchor);
        View content = bar.mWindow.getContentView();
        title(content, "Fiche");
        title(content, "Commander");

        // a sticky item runs and leaves the popup open
        ((View) title(content, "Fiche").getParent()).performClick();
        // Item clicks may post their work, so the looper is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran[0]);
        assertTrue(bar.mWindow.isShowing());

        // any other item runs, then the popup closes without calling the dismiss listener
        ((View) title(content, "Commander").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ran[0]);
        assertFalse(bar.mWindow.isShowing());
        // Closing after an item click is expected not to count as a dismissal.
        assertEquals(0, dismissed[0]);
    }

    @Test
    public void setViewShowsTheGivenViewAndTellsItsDismissal() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(a);
        a.setContentView(anchor);
        View option = a.getLayoutInflater().inflate(R.layout.view_option, null);

        actionBar popup = new actionBar(a);
        popup.setView(option);
        final int[] dismissed = {0};
        popup.setOnDismissListener(new actionBar.OnDismissListener() {
            public void onDismiss() { dismissed[0]++; }
        });
        popup.show(anchor);
        assertTrue(popup.mWindow.isShowing());
        assertSame(option, popup.mWindow.getContentView());
        // The inflated view keeps its own default text, "Préférences".
        assertEquals("Préférences", ((TextView) option.findViewById(R.id.actionbar_preference)).getText().toString());

        // An explicit dismiss() is expected to call the dismiss listener exactly once.
        popup.dismiss();
        assertFalse(popup.mWindow.isShowing());
        assertEquals(1, dismissed[0]);
    }
}
