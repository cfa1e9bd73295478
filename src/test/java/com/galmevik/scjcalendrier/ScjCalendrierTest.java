/*
 * Drives scjCalendrier inside a plain Activity. The test shows the current week and places an
 * appointment on the column of its day. It opens the popup that clicking the appointment shows,
 * then turns a tap in a day column into a request for a new appointment. Expected labels are read
 * from the Semaine the calendar holds, so the checks hold in any week. Listeners record their
 * callbacks in small arrays, and the main looper is idled after setup and after popup clicks so
 * that posted work has run before each assertion.
 */
package com.galmevik.scjcalendrier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The week calendar: its days, an appointment put on its day, its popup and a new appointment on a day. */
@RunWith(RobolectricTestRunner.class)
public class ScjCalendrierTest {

    /**
     * Depth-first search in child order that returns the first TextView whose text contains text,
     * or null when none does.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    @Test
    public void showsTheWeekAndOpensThePopupOfAnAppointment() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        scjCalendrier cal = new scjCalendrier(a, null);
        cal.setupViewItems(); // what inflating from the screen's layout runs
        a.setContentView(cal);
        Semaine s = cal.semaine;
        cal.afficherAgenda();
        cal.infoBulle();
        shadowOf(Looper.getMainLooper()).idle();

        // The week number and the first day's number come from the calendar's own Semaine, so they
        // match whatever week the test runs in.
        assertEquals(String.valueOf(s._numSemaine), ((TextView) cal.findViewById(R.id.lblSemaine)).getText().toString());
        assertEquals("Lundi", ((TextView) cal.findViewById(R.id.lblJour1Lib)).getText().toString());
        assertEquals("Dimanche", ((TextView) cal.findViewById(R.id.lblJour7Lib)).getText().toString());
        assertEquals(String.valueOf(s._debJour), ((TextView) cal.findViewById(R.id.lblJour1Num)).getText().toString());

        // an appointment on the Wednesday of the week lands in the third day column, under "Mercredi"
        Calendar mercredi = s.getJour(3); // keys as Calendar.DAY_OF_WEEK - 1, Monday 1
        // The id 7 is what both listeners report back later, and "Visite" is the text used to find
        // the appointment's view.
        cal.poserEvenement(7, "CLI1", "Visite", "FF0000", mercredi, mercredi, 600, 60, true);
        TextView rdv = find(cal, "Visite");
        // The appointment's parent is its day column, and the column's parent is the row of hour
        // and day columns.
        ViewGroup col = (ViewGroup) rdv.getParent();
        ViewGroup row = (ViewGroup) col.getParent();
        assertEquals(3, row.indexOfChild(col)); // child 0 holds the hours
        assertEquals("Mercredi", ((TextView) cal.findViewById(R.id.lblJour3Lib)).getText().toString());

        // got[0] receives the edit listener's "id/isTerminer", and got[1] the client card
        // listener's id.
        final String[] got = new String[2];
        cal.setOnEditerEvtListener(new scjCalendrier.OnEditerEvtListener() {
            public void onEditerEvt(String id, Boolean isTerminer) { got[0] = id + "/" + isTerminer; }
        });
        cal.setOnFicheListener(new scjCalendrier.OnFicheListener() {
            public void onFicheEvt(String id) { got[1] = id; }
        });
        rdv.performClick();
        // The calendar creates the popup itself, so the test takes the latest PopupWindow the
        // shadow application has seen.
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View items = popup.getContentView();
        ((View) find(items, "Fiche client").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", got[1]);
        // The sticky item leaves the popup open, while "Modifier" below closes it after calling
        // its listener.
        assertTrue(popup.isShowing()); // the client card item is sticky
        ((View) find(items, "Modifier").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7/true", got[0]);
        assertFalse(popup.isShowing());

        // a tap in an empty day column asks for a new appointment on that day, at the quarter-hour
        final Object[] creer = new Object[2];
        cal.setOnCreerEvtListener(new scjCalendrier.OnCreerEvtListener() {
            public void onCreerEvt(String date, Boolean ant, Float position) { creer[0] = date; creer[1] = position; }
        });
        // The tap is placed at 487 dp, converted to pixels with the screen density.
        float d = a.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 487 * d, 0);
        // The ACTION_DOWN goes first so the column knows where it was touched, because
        // performClick carries no position.
        col.dispatchTouchEvent(down);
        col.performClick();
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(mercredi.getTime()), creer[0]);
        // 487 is expected to come back as 480 (32 × 15), the quarter-hour step just below it.
        assertEquals(480f, (Float) creer[1], 0.01f);
    }
}
