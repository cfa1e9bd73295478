package com.galmevik.softwearpad;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import com.galmevik.component.scjListView;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;

/**
 * Catalogue screen with five cascading family lists (panel1..panel5) and five axis lists
 * (panelA1..panelA5). Each list is read through its own cursor, and the label above it is the
 * matching text field.
 */
public class Catalogue extends scjActivity implements View.OnClickListener,View.OnTouchListener  {

	private scjListView panel1;
	private scjListView panel2;
	private scjListView panel3;
	private scjListView panel4;
	private scjListView panel5;

	private scjListView panelA1;
	private scjListView panelA2;
	private scjListView panelA3;
	private scjListView panelA4;
	private scjListView panelA5;
	private Cursor curFamille1;
	private Cursor curFamille2;
	private Cursor curFamille3;
	private Cursor curFamille4;
	private Cursor curFamille5;
	String lart ="";
	private Cursor curAxe1;
	private Cursor curAxe2;
	private Cursor curAxe3;
	private Cursor curAxe4;
	private Cursor curAxe5;

	// nous stockerons les familles en cours en permanence
	private int ItemFamille1 = -1;
	private int ItemFamille2 = -1;
	private int ItemFamille3 = -1;
	private int ItemFamille4 = -1;
	private int ItemFamille5 = -1;
	private String TextFamille1 = "";
	private String TextFamille2 = "";
	private String TextFamille3 = "";
	private String TextFamille4 = "";
	private String TextFamille5 = "";
	// un peu pareil mais avec les axes
	private String TextAxe1 = "";
	private String TextAxe2 = "";
	private String TextAxe3 = "";
	private String TextAxe4 = "";
	private String TextAxe5 = "";

	/**
	 * -1 means no value is chosen on that axis. A click overwrites it with the row's _id.
	 */
	private int id_domaine_axe1 = -1;
	private int id_domaine_axe2 = -1;
	private int id_domaine_axe3 = -1;
	private int id_domaine_axe4 = -1;
	private int id_domaine_axe5 = -1;

	private COMMANDE cde;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	private TextView textA1;
	private TextView textA2;
	private TextView textA3;
	private TextView textA4;
	private TextView textA5;

	/**
	 * Wires the click handlers of all ten lists. Every family click clears the levels below it,
	 * then reloads data, the deeper lists and all five axes. It also loads the axes once, before
	 * any click.
	 */
	private void loadListe(){
		Log.i("CHArGER", "LISTE");
		Log.i("RECUPERE", "LISTE ARTICLE");

		Log.i("RECUPERE", "LISTE ARTICLE TERMINE");
		this.panel1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("PANEL1", "CLIQUER");
				// The clicked position is used as the cursor row, so the list must be backed by
				// this same cursor in the same order. Otherwise the wrong row's _id and label are
				// read.
				curFamille1.moveToPosition(position);
				ItemFamille1 = curFamille1.getInt(curFamille1.getColumnIndex("_id"));
				TextFamille1 = curFamille1.getString(curFamille1.getColumnIndex("DOM_LIBELLE"));
				// Choosing a level-1 family invalidates every deeper choice. Levels 2 to 5 go back
				// to -1 with their placeholder labels, so no stale child id outlives its parent.
				ItemFamille2=-1;
				TextFamille2=getMsg("text2");
				text2.setText(TextFamille2);

				ItemFamille3=-1;
				TextFamille3=getMsg("text3");
				text3.setText(TextFamille3);

				ItemFamille4=-1;
				TextFamille4=getMsg("text4");
				text4.setText(TextFamille4);

				ItemFamille5=-1;
				TextFamille5=getMsg("text5");
				text5.setText(TextFamille5);

				// Labels of zero or one character are not shown. The placeholder text is shown
				// instead.
				if (TextFamille1.length()>1)
					text1.setText(TextFamille1);
				else
					text1.setText(getMsg("text1"));
				// loadData runs before the lists are reloaded, so the panels below are rebuilt
				// only after it has run.
				loadData(cde);
				refreshPanel1(lart);
				// Changing the family filter can change which axis values apply, so all five axes
				// are reloaded after every family click.
				chargerAxe1(lart);
				chargerAxe2(lart);
				chargerAxe3(lart);
				chargerAxe4(lart);
				chargerAxe5(lart);

			}
        });

		this.panel2.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curFamille2.moveToPosition(position);
				ItemFamille2 = curFamille2.getInt(curFamille2.getColumnIndex("_id"));
				TextFamille2 = curFamille2.getString(curFamille2.getColumnIndex("DOM_LIBELLE"));
				ItemFamille3=-1;
				TextFamille3=getMsg("text3");
				text3.setText(TextFamille3);

				ItemFamille4=-1;
				TextFamille4=getMsg("text4");
				text4.setText(TextFamille4);

				ItemFamille5=-1;
				TextFamille5=getMsg("text5");
				text5.setText(TextFamille5);


				if (TextFamille2.length()>1)
					text2.setText(TextFamille2);
				else
					text2.setText( getMsg("text2"));
				loadData(cde);
				// This only holds when the clicked row's own _id is negative. The level is then
				// reloaded from its parent, level 1, instead of descending.
				if (ItemFamille2<0)
					ChargerListeFamille2(ItemFamille1,lart);
				// The next level down is filled with the children of the family just chosen.
				ChargerListeFamille3(ItemFamille2,lart);
				chargerAxe1(lart);
				chargerAxe2(lart);
				chargerAxe3(lart);
				chargerAxe4(lart);
				chargerAxe5(lart);
          }
       });

		this.panel3.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curFamille3.moveToPosition(position);
				ItemFamille3 = curFamille3.getInt(curFamille3.getColumnIndex("_id"));
				TextFamille3 = curFamille3.getString(curFamille3.getColumnIndex("DOM_LIBELLE"));
				ItemFamille4=-1;
				TextFamille4=getMsg("text4");
				text4.setText(TextFamille4);

				ItemFamille5=-1;
				TextFamille5=getMsg("text5");
				text5.setText(TextFamille5);

				if (TextFamille3.length()>1)
					text3.setText(TextFamille3);
				else
					text3.setText( getMsg("text3"));
				loadData(cde);

				if (ItemFamille3<0)
					ChargerListeFamille3(ItemFamille2,lart);
				ChargerListeFamille4(ItemFamille3,lart);
				chargerAxe1(lart);
				chargerAxe2(lart);
				chargerAxe3(lart);
				chargerAxe4(lart);
				chargerAxe5(lart);
          }
       });
		this.panel4.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curFamille4.moveToPosition(position);
				ItemFamille4 = curFamille4.getInt(curFamille4.getColumnIndex("_id"));
				TextFamille4 = curFamille4.getString(curFamille4.getColumnIndex("DOM_LIBELLE"));
				ItemFamille5=-1;
				TextFamille5=getMsg("text5");
				text5.setText(TextFamille5);

				if (TextFamille4.length()>1)
					text4.setText(TextFamille4);
				else
					text4.setText( getMsg("text4"));
				loadData(cde);
				if (ItemFamille4<0)
					ChargerListeFamille4(ItemFamille3,lart);
				ChargerListeFamille5(ItemFamille4,lart);
				chargerAxe1(lart);
				chargerAxe2(lart);
				chargerAxe3(lart);
				chargerAxe4(lart);
				chargerAxe5(lart);
          }
       });

		this.panel5.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curFamille5.moveToPosition(position);
				ItemFamille5 = curFamille5.getInt(curFamille5.getColumnIndex("_id"));
				TextFamille5 = curFamille5.getString(curFamille5.getColumnIndex("DOM_LIBELLE"));

				if (TextFamille5.length()>1)
					text5.setText(TextFamille5);
				else
					text5.setText( getMsg("text5"));
				loadData(cde);
				if (ItemFamille5<0)
					ChargerListeFamille5(ItemFamille4,lart);
 			    chargerAxe1(lart);
				chargerAxe2(lart);
				chargerAxe3(lart);
				chargerAxe4(lart);
				chargerAxe5(lart);
          }
       });

		// axes
		this.refreshAxe("axes",lart);
		this.panelA1.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curAxe1.moveToPosition(position);
				id_domaine_axe1 = curAxe1.getInt(curAxe1.getColumnIndex("_id"));
				TextAxe1 = curAxe1.getString(curAxe1.getColumnIndex("DOM_LIBELLE"));

				loadData(cde);
				// A label of more than one character narrows the display to this axis only. A
				// shorter label shows the placeholder and goes back to the combined "axes" view.
				if (TextAxe1.length()>1){
					textA1.setText(TextAxe1);
					refreshAxe("axe1");}
				else{
					textA1.setText(getMsg("textA1"));
					refreshAxe("axes");
				}

          }
       });
		this.panelA2.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curAxe2.moveToPosition(position);
				id_domaine_axe2 = curAxe2.getInt(curAxe2.getColumnIndex("_id"));
				TextAxe2 = curAxe2.getString(curAxe2.getColumnIndex("DOM_LIBELLE"));

				loadData(cde);
				if (TextAxe2.length()>1){
					textA2.setText(TextAxe2);
					refreshAxe("axe2");}
				else{
					textA2.setText(getMsg("textA2"));
					refreshAxe("axes");
				}

          }
       });
		this.panelA3.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curAxe3.moveToPosition(position);
				id_domaine_axe3 = curAxe3.getInt(curAxe3.getColumnIndex("_id"));
				TextAxe3 = curAxe3.getString(curAxe3.getColumnIndex("DOM_LIBELLE"));

				loadData(cde);
				if (TextAxe3.length()>1){
					textA3.setText(TextAxe3);
					refreshAxe("axe3");}
				else{
					textA3.setText(getMsg("textA3"));
					refreshAxe("axes");
				}

          }
       });
		this.panelA4.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curAxe4.moveToPosition(position);
				id_domaine_axe4 = curAxe4.getInt(curAxe4.getColumnIndex("_id"));
				TextAxe4 = curAxe4.getString(curAxe4.getColumnIndex("DOM_LIBELLE"));

				loadData(cde);
				if (TextAxe4.length()>1){
					textA4.setText(TextAxe4);
					refreshAxe("axe4");}
				else{
					textA4.setText(getMsg("textA4"));
					refreshAxe("axes");
				}

          }
       });
		this.panelA5.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curAxe5.moveToPosition(position);
				id_domaine_axe5 = curAxe5.getInt(curAxe5.getColumnIndex("_id"));
				TextAxe5 = curAxe5.getString(curAxe5.getColumnIndex("DOM_LIBELLE"));

				loadData(cde);
				if (TextAxe5.length()>1){
					textA5.setText(TextAxe5);
					refreshAxe("axe5");}
				else{
					textA5.setText(getMsg("textA5"));
					refreshAxe("axes");
				}
          }
       });
	}



}
