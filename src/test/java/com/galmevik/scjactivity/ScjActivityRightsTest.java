/*
 * Checks, under Robolectric, how scjActivity applies a profile's control rights, the translation
 * map and the css list to widgets it finds under a content view. The first test builds
 * REF_CONTROL_PAD and VDR_DROIT_CONTROL_PAD in an in-memory database set as the static scjDB.myDb.
 * It then calls setConfigControl before setFormMode and getControlObligatoire, so the per-mode
 * checks see the rights it loaded. The second test puts a translation map and a css list on the
 * appSession singleton and expects setLang and setCss to reach labels nested inside blocks and a
 * DataGrid's headers. Each test starts with no session and clears the shared statics afterwards.
 */
package com.galmevik.scjactivity;

import static org.junit.Assert.*;

import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;

import com.galmevik.component.scjButton;
import com.galmevik.component.scjDatePicker;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjLinearLayout;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.datagrid.DataGrid;
import com.galmevik.scjData.scjDB;
import com.galmevik.softwearpad.R;
import com.galmevik.softwearpad.appParam;
import com.galmevik.softwearpad.appSession;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** What scjActivity applies to the widgets: a profile's rights, the translations and the customer's css. */
@RunWith(RobolectricTestRunner.class)
public class ScjActivityRightsTest {

    @Before
    public void setUp() {
        // Clearing the singleton's static reference keeps a session, and its translations or css,
        // from reaching this test from an earlier one; the sandbox keeps statics between tests.
        ReflectionHelpers.setStaticField(appSession.class, "ref", null);
    }

    @After
    public void tearDown() {
        // The css list and the database are static, so both are cleared here to keep them out of
        // the next test.
        appSession.getInstance().css = null;
        scjDB.myDb = null;
    }

    @Test
    public void rightsGreyHideAndRequireWidgets() {
        scjActivity a = Robolectric.buildActivity(scjActivity.class).setup().get();
        LinearLayout form = new LinearLayout(a);
        scjEditText edit = new scjEditText(a);
        // The ids' resource names, text1 to text3, are the ID_CONTROL keys of the rows inserted
        // below; that is how each row's rights reach the matching widget.
        edit.setId(R.id.text1);
        scjButton button = new scjButton(a);
        button.setId(R.id.text2);
        scjSpinner spinner = new scjSpinner(a);
        spinner.setId(R.id.text3);
        form.addView(edit);
        form.addView(button);
        form.addView(spinner);
        a.setContentView(form);

        // create(null) opens an in-memory database that lives only as long as this reference,
        // which tearDown drops.
        scjDB.myDb = SQLiteDatabase.create(null);
        scjDB.myDb.execSQL("create table REF_CONTROL_PAD (ID_CONTROL varchar(255), ID_FORMULAIRE varchar(255), CON_LIBELLE varchar(255),"
                + " CON_DROIT_SAISIE bit, CON_TRADUCTION bit, CON_LONGUEURMAX integer, CODE_MOV char(1))");
        scjDB.myDb.execSQL("create table VDR_DROIT_CONTROL_PAD (ID_PROFIL integer, ID_CONTROL varchar(255), ID_FORMULAIRE varchar(255),"
                + " DRO_VISIBLE bit, DRO_ACCESSIBLE_AJOUT bit, DRO_ACCESSIBLE_MODIF bit, DRO_OBLIGATOIRE_AJOUT bit,"
                + " DRO_OBLIGATOIRE_MODIF bit, CODE_MOV char(1))");
        // Each pair is a control id and its CON_LONGUEURMAX: splitting "'text1',5" on the comma
        // gives 'text1' and 5, so text1 gets a maximum length of 5 and the other two 0; all three
        // are on form 'fiche' with CON_DROIT_SAISIE 1 and CON_TRADUCTION 0.
        for (String c : new String[] {"'text1',5", "'text2',0", "'text3',0"})
            scjDB.myDb.execSQL("insert into REF_CONTROL_PAD values (" + c.split(",")[0] + ",'fiche','',1,0," + c.split(",")[1] + ",null)");
        // profile 3: text1 read-only in change mode, text2 hidden, text3 required in change mode
        scjDB.myDb.execSQL("insert into VDR_DROIT_CONTROL_PAD values (3,'text1','fiche',1,1,0,0,0,null)");
        // DRO_VISIBLE is 0 for text2, and the test expects the button to end up INVISIBLE rather
        // than GONE.
        scjDB.myDb.execSQL("insert into VDR_DROIT_CONTROL_PAD values (3,'text2','fiche',0,1,1,0,0,null)");
        scjDB.myDb.execSQL("insert into VDR_DROIT_CONTROL_PAD values (3,'text3','fiche',1,1,1,0,1,null)");
        // A profile 4 row that grants text3 no access; setConfigControl is called with profile 3,
        // so this row must not apply and the spinner stays enabled in change mode.
        scjDB.myDb.execSQL("insert into VDR_DROIT_CONTROL_PAD values (4,'text3','fiche',1,0,0,0,0,null)");

        // Visibility and maximum length take effect here, before any form mode is set.
        a.setConfigControl(3, "fiche");
        assertEquals(View.INVISIBLE, button.getVisibility());
        // The maximum of 5 from CON_LONGUEURMAX is expected as the edit's first InputFilter, a
        // LengthFilter.
        assertEquals(5, ((InputFilter.LengthFilter) edit.getFilters()[0]).getMax());

        // In add mode ("A"), text1 has DRO_ACCESSIBLE_AJOUT 1 and no row sets
        // DRO_OBLIGATOIRE_AJOUT, so nothing is required.
        a.setFormMode(form, "A");
        assertTrue(edit.isEnabled());
        assertTrue(a.getControlObligatoire(form, "A").isEmpty());
        // In change mode ("M"), text1 has DRO_ACCESSIBLE_MODIF 0 and is disabled, and text3 is the
        // only row with DRO_OBLIGATOIRE_MODIF 1, so the spinner is the single required control.
        a.setFormMode(form, "M");
        assertFalse(edit.isEnabled());
        assertTrue(spinner.isEnabled());
        assertEquals(1, a.getControlObligatoire(form, "M").size());
        assertSame(spinner, a.getControlObligatoire(form, "M").get(0));

        // A date picker outside the form: setEnabledModif(false) followed by setMode("M") disables
        // it without going through the activity.
        scjDatePicker date = new scjDatePicker(a);
        date.setEnabledModif(false);
        date.setMode("M");
        assertFalse(date.isEnabled());
    }

    @Test
    public void translationsAndCssReachTheWidgets() {
        scjActivity a = Robolectric.buildActivity(scjActivity.class).setup().get();
        // The css_layout attribute gives the block its css name, ENTETE; setCss reports it through
        // getCssName and the test expects the ENTETE and ENTETE_LABEL sections to apply to the
        // block and its labels.
        scjLinearLayout bloc = new scjLinearLayout(a,
                Robolectric.buildAttributeSet().addAttribute(R.attr.css_layout, "ENTETE").build());
        bloc.setId(R.id.hrFamille);
        bloc.setTag("hrFamille");
        View option = a.getLayoutInflater().inflate(R.layout.view_option, null);
        scjTextView label = (scjTextView) option.findViewById(R.id.actionbar_preference);
        scjButton button = new scjButton(a);
        button.setId(R.id.menu_filtre);
        button.setTag("menu_filtre"); // string "Filtrer"
        bloc.addView(option);
        bloc.addView(button);
        DataGrid grid = new DataGrid(a, null);
        LinearLayout root = new LinearLayout(a);
        root.addView(bloc);
        root.addView(grid);
        a.setContentView(root);

        // The keys are the upper-case texts the widgets show by default: the view_option label
        // reads "Préférences" and the button's string is "Filtrer".
        HashMap<String, String> trad = new HashMap<String, String>();
        trad.put("PREFERENCES", "Settings");
        trad.put("FILTRER", "Filter");
        appSession.getInstance().listTraduction = trad;
        // setLang is given the outer root, so it has to walk down through the block into the
        // inflated option view to reach the label.
        a.setLang(root);
        assertEquals("Settings", label.getText().toString());
        assertEquals("Filter", button.getText().toString());

        appParam p = new appParam();
        appParam.ListOfObjCss css = p.new ListOfObjCss();
        // Each row is a section, a key and a value: the block's background, the foreground of
        // labels inside it, and the grid's header background.
        String[][] lines = {{"ENTETE", "BackColor", "#102030"}, {"ENTETE_LABEL", "ForeColor", "#00FF00"},
                {"GRID_HEADING", "BackColor", "#FF0000"}};
        for (String[] l : lines) {
            // objCss and ListOfObjCss are inner classes, so each instance is made through an
            // appParam instance with p.new.
            appParam.objCss o = p.new objCss();
            o.setSection(l[0]);
            o.setCle(l[1]);
            o.setValeur(l[2]);
            css.add(o);
        }
        appSession.getInstance().css = css;
        a.setCss(root);
        assertEquals("ENTETE", bloc.getCssName());
        // "#00FF00" comes back as the opaque ARGB value 0xFF00FF00.
        assertEquals(0xFF00FF00, label.getCurrentTextColor());
        MatrixCursor c = new MatrixCursor(new String[] {"_id", "CLIENT"});
        // The header cells are built by InitDataGrid after setCss has run, yet they are expected
        // to carry GRID_HEADING's red; the CLIENT column's header is found by its tag.
        grid.InitDataGrid(c);
        assertEquals(0xFFFF0000, ((ColorDrawable) grid.findViewWithTag("CLIENT").getBackground()).getColor());
    }
}
