package com.galmevik.clavier;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The number keypad: digits go to the screen's listener in groups of the chosen size, each function key
 * (next, previous, up, down, erase, copy, paste, cut, duplicate, close) goes with the digits typed so far.
 */
@RunWith(RobolectricTestRunner.class)
public class ScjClavierTest {

    @Test
    public void sendsDigitsAndKeysToTheScreen() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        scjClavier k = new scjClavier(a, null);
        k.onFinishInflate(); // what inflating from the screen's layout runs
        a.setContentView(k);
        final List<String> sent = new ArrayList<String>();
        k.setOnSaisieListener(new scjClavier.OnSaisieListener() {
            public void onSaisie(String saisie, String bouton, scjClavier clavier) { sent.add(saisie + "|" + bouton); }
        });

        k.findViewById(R.id.button5).performClick(); // groups of 1: sent at once
        k.findViewById(R.id.timepicker_input).performClick(); // groups of 2
        k.findViewById(R.id.button4).performClick();
        k.findViewById(R.id.button7).performClick();
        k.findViewById(R.id.button1).performClick();
        k.findViewById(R.id.btnnext).performClick(); // a key sends the pending digit with it
        int[] keys = {R.id.btnprevious, R.id.btnup, R.id.btndown, R.id.btnerase, R.id.buttoncopier,
                R.id.buttoncoller, R.id.buttoncut, R.id.btndupliquer, R.id.btnclose};
        for (int id : keys) k.findViewById(id).performClick();

        assertEquals(List.of("5|", "47|", "1|next", "|previous", "|up", "|down", "|erase", "|copy", "|past", "|cut",
                "|dupliquer", "|close"), sent);
    }
}
