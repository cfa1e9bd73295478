package com.galmevik.component;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevik.scjAdapter.spinnerAdapter;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.itemSpinner;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Spinners list their entries and select one. */
@RunWith(RobolectricTestRunner.class)
public class SpinnersPickersTest {

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.txtItemText1)).getText().toString();
    }

    @Test
    public void spinnersListAndSelect() {
        scjActivity a = Robolectric.buildActivity(scjActivity.class).setup().get();
        LinearLayout root = new LinearLayout(a);
        scjSpinner tri = new scjSpinner(a);
        scjSpinner client = new scjSpinner(a);
        root.addView(tri);
        root.addView(client);
        a.setContentView(root);

        // a sort list as the catalogue builds it: itemSpinner entries in spinner_item2
        ArrayList<itemSpinner> items = new ArrayList<itemSpinner>();
        for (String[] e : new String[][] {{"CodeModele", "Code modèle"}, {"LibelleModele", "Libellé modèle"}}) {
            itemSpinner it = new itemSpinner();
            it.setId(e[0]);
            it.setMessage(e[1]);
            items.add(it);
        }
        spinnerAdapter adapter = new spinnerAdapter(a, R.layout.spinner_item2, items);
        tri.setAdapter(adapter);
        final String[] chosen = {null};
        tri.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p, View v, int pos, long id) { chosen[0] = ((itemSpinner) p.getItemAtPosition(pos)).getId(); }
            public void onNothingSelected(AdapterView<?> p) {}
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Libellé modèle", text(adapter.getDropDownView(1, null, tri)));
        tri.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LibelleModele", chosen[0]);
        assertEquals("Libellé modèle", text(tri.getSelectedView()));

        // a cursor list in spinner_itemwhite: code and label, selected on its key
        MatrixCursor c = new MatrixCursor(new String[] {"CODE", "NOM", "_id"});
        c.addRow(new Object[] {"C01", "MARTIN", 10});
        c.addRow(new Object[] {"C02", "DUBOIS", 20});
        client.ChargerListeDeroulanteWhite(a, c, "CODE", "NOM");
        client.SelectItemSpinner("_id", c, "20");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, client.getSelectedItemPosition());
        assertEquals(20, client.getSelectedItemId());
        assertEquals("C02", text(client.getSelectedView()));
        assertEquals("DUBOIS", ((TextView) client.getSelectedView().findViewById(R.id.txtItemText2)).getText().toString());
        assertEquals("DUBOIS", client.getStringItemSpinner("NOM", c, client.getSelectedItemPosition()));
    }
}
