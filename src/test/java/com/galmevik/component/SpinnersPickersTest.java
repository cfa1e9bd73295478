/*
 * Robolectric tests that place the app's spinners, a label and a carousel in a LinearLayout on a
 * freshly set-up scjActivity and check what they show. Each test builds its own activity, so no
 * state is shared between them. Idling the main looper lets pending layout and the posted
 * selection callbacks run, and the asserts that follow depend on that. Rows are read back through
 * the item layouts' text views, so changing those ids breaks the checks.
 */
package com.galmevik.component;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import org.robolectric.util.ReflectionHelpers;

/** Spinners list their entries and select one; labels keep their ids; the carousel binds its rows. */
@RunWith(RobolectricTestRunner.class)
public class SpinnersPickersTest {

    /**
     * Reads the first text field of a row built from an item layout; a row without txtItemText1
     * fails with an exception rather than returning empty.
     */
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
        // Each pair is id then message: the id is what the listener records, the message is what
        // the row shows.
        for (String[] e : new String[][] {{"CodeModele", "Code modèle"}, {"LibelleModele", "Libellé modèle"}}) {
            itemSpinner it = new itemSpinner();
            it.setId(e[0]);
            it.setMessage(e[1]);
            items.add(it);
        }
        spinnerAdapter adapter = new spinnerAdapter(a, R.layout.spinner_item2, items);
        tri.setAdapter(adapter);
        // A one-element array lets the anonymous listener write the result while the local stays
        // effectively final.
        final String[] chosen = {null};
        tri.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The listener records the item's id, not its shown message, so the later check sees
            // "LibelleModele" rather than the label.
            public void onItemSelected(AdapterView<?> p, View v, int pos, long id) { chosen[0] = ((itemSpinner) p.getItemAtPosition(pos)).getId(); }
            public void onNothingSelected(AdapterView<?> p) {}
        });
        shadowOf(Looper.getMainLooper()).idle();
        // With a null convertView the adapter inflates a fresh drop-down row; position 1 is the
        // second entry, "Libellé modèle".
        assertEquals("Libellé modèle", text(adapter.getDropDownView(1, null, tri)));
        tri.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LibelleModele", chosen[0]);
        assertEquals("Libellé modèle", text(tri.getSelectedView()));

        // a cursor list in spinner_itemwhite: code and label, selected on its key
        MatrixCursor c = new MatrixCursor(new String[] {"CODE", "NOM", "_id"});
        // The test expects getSelectedItemId to return the "_id" value, 20 for the second row, not
        // CODE.
        c.addRow(new Object[] {"C01", "MARTIN", 10});
        c.addRow(new Object[] {"C02", "DUBOIS", 20});
        // Per the asserts below, CODE goes to txtItemText1 and NOM to txtItemText2 of each row.
        client.ChargerListeDeroulanteWhite(a, c, "CODE", "NOM");
        // Selects on the "_id" column: "20" matches the second row, so the position becomes 1.
        client.SelectItemSpinner("_id", c, "20");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, client.getSelectedItemPosition());
        assertEquals(20, client.getSelectedItemId());
        assertEquals("C02", text(client.getSelectedView()));
        assertEquals("DUBOIS", ((TextView) client.getSelectedView().findViewById(R.id.txtItemText2)).getText().toString());
        // Reads NOM from the cursor at the selected position: position 1 gives "DUBOIS".
        assertEquals("DUBOIS", client.getStringItemSpinner("NOM", c, client.getSelectedItemPosition()));
    }

    @Test
    public void labelIdsAndCarrousselRows() {
        scjActivity a = Robolectric.buildActivity(scjActivity.class).setup().get();
        LinearLayout root = new LinearLayout(a);
        // a label given its id in code is found by it; one from XML reports its own
        scjTextView label = new scjTextView(a);
        // The id is given in code, not XML, and the parent must still find the same instance by
        // it.
        label.setId(R.id.txtItemText1);
        root.addView(label);
        assertSame(label, root.findViewById(R.id.txtItemText1));
        View option = a.getLayoutInflater().inflate(R.layout.view_option, null);
        assertEquals(R.id.actionbar_preference, option.findViewById(R.id.actionbar_preference).getId());

        // a carousel fed twice with three vignettes whose files are missing
        scjCarroussel carroussel = new scjCarroussel(a);
        root.addView(carroussel);
        a.setContentView(root);
        MatrixCursor c = new MatrixCursor(new String[] {"_id", "VIS_VIGNETTE"});
        // Rows get ids 1 to 3 and file names absent1.jpg to absent3.jpg, none of which exist.
        for (int i = 1; i <= 3; i++) c.addRow(new Object[] {i, "absent" + i + ".jpg"});
        carroussel.setDataSource(c);
        // Feeding the same cursor a second time must still leave three children, not six.
        carroussel.setDataSource(c);
        assertEquals(3, carroussel.getChildCount());
        // a child handed back for a missing file drops the image it showed
        ImageView recycled = new ImageView(a);
        recycled.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The adapter is read from the private field mAdapter by name, so renaming that field
        // breaks this test.
        BaseAdapter adapter = ReflectionHelpers.getField(carroussel, "mAdapter");
        // Position 0 refers to absent1.jpg; the recycled view still holds a 4x4 bitmap, and the
        // returned view must show no drawable.
        assertNull(((ImageView) adapter.getView(0, recycled, carroussel)).getDrawable());
    }
}
