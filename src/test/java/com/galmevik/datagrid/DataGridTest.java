/*
 * Builds a DataGrid on a plain Activity from a three-row cursor and checks the rows it lays out
 * and the order after header taps. A tap on a header button calls the registered OnClickHeader,
 * which calls trierGrille with a column and a direction and then refresh; after the looper idles,
 * the list rows show the new order. Cells and headers are found by view tags equal to the column
 * names. The Columns type must be set after InitDataGrid, and initDetail and loadDetail must run
 * before the checks.
 */
package com.galmevik.datagrid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmevik.component.scjButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The data grid shows a row per record and sorts on the column whose header is tapped, as the order book does. */
@RunWith(RobolectricTestRunner.class)
public class DataGridTest {

    /**
     * The row index is the visible child index, which matches the data row only while all three
     * rows are laid out.
     */
    static String cell(ListView list, int row, String field) {
        return ((TextView) list.getChildAt(row).findViewWithTag(field)).getText().toString();
    }

    @Test
    public void showsRowsAndSortsOnAColumn() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DataGrid grid = new DataGrid(a, null);
        a.setContentView(grid);
        MatrixCursor c = new MatrixCursor(new String[] {"_id", "CLIENT", "QTE"});
        c.addRow(new Object[] {1, "MARTIN", "12"});
        c.addRow(new Object[] {2, "ADAM", "3"});
        c.addRow(new Object[] {3, "DUBOIS", "40"});
        grid.InitDataGrid(c);
        // The test expects numeric order 3, 12, 40 for QTE, which differs from the text order 12,
        // 3, 40.
        grid.Columns("QTE").DataType = "Long";
        grid.setOnClickHeader(new DataGrid.OnClickHeader() {
            // A new column always starts ascending and a repeated column flips direction: CLIENT
            // gives asc, QTE gives asc, QTE again gives desc.
            String savColumn = "", savSort = "desc";
            public void onColumnClick(String column, DataGrid g) {
                if (column.equals(savColumn)) savSort = savSort.equals("desc") ? "asc" : "desc";
                else { savSort = "asc"; savColumn = column; }
                g.trierGrille(column, savSort);
                g.refresh();
            }
        });
        grid.initDetail(35);
        grid.loadDetail();
        shadowOf(Looper.getMainLooper()).idle();

        // The header buttons and the list sit in the first child of mHsv, and the list is its last
        // child.
        ViewGroup body = (ViewGroup) grid.mHsv.getChildAt(0);
        ListView list = (ListView) body.getChildAt(body.getChildCount() - 1);
        assertEquals(3, list.getChildCount());
        assertEquals("MARTIN", cell(list, 0, "CLIENT"));
        assertEquals("12", cell(list, 0, "QTE"));
        // The _id column still gets a cell in each row, but that cell is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewWithTag("_id").getVisibility());

        scjButton qte = (scjButton) body.findViewWithTag("QTE");
        scjButton client = (scjButton) body.findViewWithTag("CLIENT");
        assertEquals("CLIENT", client.getText().toString());

        client.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ADAM", cell(list, 0, "CLIENT"));
        // Ascending on CLIENT: ADAM, DUBOIS, MARTIN.
        assertEquals("MARTIN", cell(list, 2, "CLIENT"));

        qte.performClick(); // numbers: 3, 12, 40
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", cell(list, 0, "QTE"));
        assertEquals("40", cell(list, 2, "QTE"));

        qte.performClick(); // same header again: descending
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40", cell(list, 0, "QTE"));
        // The QTE value 40 belongs to DUBOIS, so rows move as a whole when sorted, not column by
        // column.
        assertEquals("DUBOIS", cell(list, 0, "CLIENT"));
    }
}
