package com.galmevik.softwearpad;
// TEMP local smoke test, never committed
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.workclass.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TmpSmokeTest {
  static void idle(){ shadowOf(Looper.getMainLooper()).idle(); }
  @Before public void setUp() throws Exception {
    File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.galmevik.softwearpad/files");
    dir.mkdirs(); File db = new File(dir, "Softwear3.db"); db.delete();
    SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
    String sql = new String(Files.readAllBytes(Paths.get("tmp_schema.sql")), "UTF-8");
    sql = sql.replaceAll("(?m)^--.*$", "").replaceAll("(?i)not null", "");
    for (String s : sql.split(";")) if (s.trim().length() > 0) d.execSQL(s);
    String[] ins = {
      "insert into SOC_SOCIETE(ID_SOCIETE,CODE_SOCIETE,SOC_NOM,SOC_ORDRE) values (1,'S1','Societe Un',1),(2,'S2','Societe Deux',2)",
      "insert into VDR_VENDEUR(ID_VENDEUR,CODE_VENDEUR,VDR_NOM,VDR_PRENOM,ID_PROFIL,ID_LANGUE_DONNEE) values (7,'V7','Martin','Paul',1,1)",
      "insert into VDR_VENDEUR_SOCIETE(ID_VENDEUR,ID_SOCIETE) values (7,1),(7,2)",
      "insert into VDR_HIERARCHIE(ID_VENDEUR_PARENT,ID_VENDEUR_ENFANT) values (7,7)",
      "insert into CLI_CLIENT(ID_CLIENT,ID_SOCIETE,CODE_CLIENT,CLI_RSOCIALE,CLI_ACTIF,CLI_QFINANCIERE,CLI_STATUT,CLI_CP,CLI_VILLE,ID_DOMAINE_PAYS,CLI_COEFPVC) values (1001,1,'C1','Boutique Alpha',1,'A','A','75001','Paris',0,1),(1002,1,'C2','Beta Mode',1,'A','A','69001','Lyon',0,1)",
      "insert into CLI_HORAIRE_TYPE(ID_DOMAINE_TYPE_HORAIRE,CODE_TYPE_HORAIRE,TYP_DEFAUT,TYP_ORDRE) values (2276999,'STD',1,1)",
      "insert into ART_DEPOT(ID_DOMAINE_DEPOT,ID_SOCIETE,CODE_DEPOT,DEP_DEFAUT,DEP_ORDRE) values (31,1,'D1',1,1)",
      "insert into PAR_DOMAINE_LIBELLE(ID_DOMAINE,DOM_TABLE,ID_LANGUE,DOM_LIBELLE) values (2276999,'CLI_HORAIRE_TYPE',1,'Standard'),(31,'ART_DEPOT',1,'Depot 1')",
      "insert into ART_TARIF(ID_DOMAINE_TARIF,ID_SOCIETE,CODE_TARIF,TAR_DEFAUT,TAR_PVC,TAR_ORDRE) values (41,1,'T1',1,0,1)",
      "insert into PAR_DEVISE(ID_DOMAINE_DEVISE,ID_SOCIETE,CODE_DEVISE,DEV_DEFAUT,DEV_ORDRE) values (51,1,'EUR',1,1)",
      "insert into ART_ARTICLE_TARIF(ID_DOMAINE_TARIF,ID_DOMAINE_DEVISE,ID_ARTICLE) values (41,51,1)",
      "insert into VDR_MACHINE(ID_MACHINE,CODE_MACHINE) values (1,1)",
      "insert into SVC_TYPE_ACTION(ID_DOMAINE_TYPE_ACTION,CODE_TYPE,TPA_DEFAUT,TPA_ORDRE,TPA_COMMANDE,TPA_RDV) values (61,'TEL',1,1,0,0),(62,'CDE',0,2,1,0)",
      "insert into SVC_TYPE_CONTACT(ID_DOMAINE_TYPE_CONTACT,CODE_TYPE,TPC_DEFAUT,TPC_ORDRE) values (71,'TEL',1,1)",
      "insert into PAR_DOMAINE_LIBELLE(ID_DOMAINE,DOM_TABLE,ID_LANGUE,DOM_LIBELLE) values (61,'SVC_TYPE_ACTION',1,'Appel'),(71,'SVC_TYPE_CONTACT',1,'Telephone')",
      "insert into CLI_CLIENT_VENDEUR(ID_CLIENT,ID_VENDEUR) values (1001,7),(1002,7)",
    };
    for (String s : ins) d.execSQL(s);
    d.close();
    appSession s = appSession.getInstance();
    s.config = new Properties(); s.config.setProperty("internal_sd", dir.getPath()+"/");
    s.properties = new Properties(); s.properties.setProperty("machine","1"); s.properties.setProperty("db_name","Softwear3");
    s.listTraduction = new HashMap<>();
    s.data = new appData(); s.societe = 1; s.lang = 1;
    s.vendeur = new VDRVENDEUR(7);
    s.paramVendeur = new VENDEUR_PARAMETRE(1, 1);
    s.paramGeneral = new PARAMETRE_GENERAL(1, 1);
  }
  @Test public void portefeuille() {
    ClientPortefeuille p = Robolectric.buildActivity(ClientPortefeuille.class).setup().get(); idle();
    ((android.widget.EditText)p.findViewById(R.id.txtRaiSoc)).setText("Alpha");
    p.findViewById(R.id.btnRechercher).performClick(); idle();
    com.galmevik.datagrid.DataGrid g = p.findViewById(R.id.dataGridClient);
    assertEquals(1, g.Rows.size());
  }
  @Test public void fiche() {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), ClientFiche.class).putExtra("ID_CLIENT", 1001);
    ClientFiche f = Robolectric.buildActivity(ClientFiche.class, i).setup().get(); idle();
  }
  @Test public void nouveau() {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), ClientFiche.class).putExtra("ID_CLIENT", 0).putExtra("ID_VENDEUR", 7);
    ClientFiche f = Robolectric.buildActivity(ClientFiche.class, i).setup().get(); idle();
    ((android.widget.EditText)f.findViewById(R.id.txtRSOCIALE)).setText("Gamma Shop");
    f.findViewById(R.id.item_Adresses).performClick(); idle();
    for (String n : new String[]{"Gamma Livraison","Gamma Facturation"}) {
      f.findViewById(R.id.btnAdd).performClick(); idle();
      android.app.Dialog dl = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      ((android.widget.EditText)dl.findViewById(R.id.txtADR_RSOCIALE)).setText(n);
      ((android.widget.CheckBox)dl.findViewById(n.endsWith("Livraison") ? R.id.chkADR_LIVRAISON : R.id.chkADR_FACTURATION)).setChecked(true);
      dl.findViewById(R.id.btnCadd).performClick(); idle();
    }
    f.findViewById(R.id.item_Contact).performClick(); idle();
    f.findViewById(R.id.btnCnew).performClick(); idle();
    android.app.Dialog dc = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    ((android.widget.EditText)dc.findViewById(R.id.txtINT_NOM)).setText("Durand");
    dc.findViewById(R.id.btnCadd).performClick(); idle();
    f.findViewById(R.id.btnSave).performClick(); idle();
    android.app.AlertDialog ad = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    System.out.println("ALERT: " + (ad == null ? null : shadowOf(ad).getMessage()));
    System.out.println("TOAST: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    android.database.Cursor c = com.galmevik.scjData.scjDB.execute("select ID_CLIENT, CLI_RSOCIALE, (select count(*) from CLI_CLIENT_ADRESSE a where a.ID_CLIENT=c.ID_CLIENT) na, (select count(*) from CLI_CLIENT_INTERLOCUTEUR a where a.ID_CLIENT=c.ID_CLIENT) nc, (select count(*) from CLI_CLIENT_VENDEUR a where a.ID_CLIENT=c.ID_CLIENT) nv from CLI_CLIENT c");
    while (c.moveToNext()) System.out.println("ROW " + c.getInt(0) + " " + c.getString(1) + " adr=" + c.getInt(2) + " ctc=" + c.getInt(3)+ " ven=" + c.getInt(4));
  }
  static java.util.List<android.widget.TextView> titles(android.view.View v, java.util.List<android.widget.TextView> out) {
    if (v instanceof android.widget.TextView) out.add((android.widget.TextView) v);
    else if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) titles(((android.view.ViewGroup) v).getChildAt(i), out);
    return out;
  }
  static void choose(String text) {
    android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    for (android.widget.TextView t : titles(w.getContentView(), new java.util.ArrayList<>())) if (text.contentEquals(t.getText())) { ((android.view.View) t.getParent()).performClick(); idle(); return; }
    throw new AssertionError("no item " + text);
  }
  ClientPortefeuille search(String name) {
    ClientPortefeuille p = Robolectric.buildActivity(ClientPortefeuille.class).setup().get(); idle();
    ((android.widget.EditText)p.findViewById(R.id.txtRaiSoc)).setText(name);
    p.findViewById(R.id.btnRechercher).performClick(); idle();
    return p;
  }
  android.widget.ListView rows(ClientPortefeuille p) {
    com.galmevik.datagrid.DataGrid g = p.findViewById(R.id.dataGridClient);
    android.view.ViewGroup body = (android.view.ViewGroup) g.mHsv.getChildAt(0);
    return (android.widget.ListView) body.getChildAt(body.getChildCount() - 1);
  }
  @Test public void actions() {
    ClientPortefeuille p = search("Alpha");
    rows(p).getChildAt(0).performClick(); idle();
    choose("Fiche client");
    Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    System.out.println("FICHE " + i + " " + i.getIntExtra("ID_CLIENT", -9));
    rows(p).getChildAt(0).performClick(); idle();
    choose("Dupliquer");
    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    d.findViewById(R.id.btnDupValider).performClick(); idle();
    i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    System.out.println("DUP " + i + " " + i.getIntExtra("ID_CLIENT", -9));
    rows(p).getChildAt(0).performClick(); idle();
    choose("Supprimer");
    org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); idle();
    android.database.Cursor c = com.galmevik.scjData.scjDB.execute("select ID_CLIENT, ID_SOCIETE, CLI_RSOCIALE, CODE_MOV from CLI_CLIENT");
    while (c.moveToNext()) System.out.println("ROW " + c.getInt(0) + " " + c.getInt(1) + " " + c.getString(2) + " " + c.getString(3));
    System.out.println("ROWS " + rows(p).getChildCount());
  }
  @Test public void boutons() {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), ClientFiche.class).putExtra("ID_CLIENT", 1001);
    ClientFiche f = Robolectric.buildActivity(ClientFiche.class, i).setup().get(); idle();
    for (int id : new int[]{R.id.actionbar_commande, R.id.actionbar_carnet, R.id.actionbar_situation, R.id.actionbar_suivi, R.id.statcomp, R.id.actionbar_encours}) {
      f.findViewById(id).performClick(); idle();
      Intent n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      System.out.println("BTN " + f.getResources().getResourceEntryName(id) + " " + n + (n == null ? "" : " " + n.getExtras()));
    }
    f.findViewById(R.id.btnMenu).performClick(); idle();
    choose("Personnaliser");
    System.out.println("DLG " + org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.txtHauteurLigne));
  }
  @Test public void suivi() {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), SuiviClient.class).putExtra("ID_CLIENT", 1001);
    SuiviClient f = Robolectric.buildActivity(SuiviClient.class, i).setup().get(); idle();
    f.findViewById(R.id.btnSuiviAjouter).performClick(); idle();
    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    ((android.widget.EditText)d.findViewById(R.id.txtSuiviObjet)).setText("Relance collection");
    d.findViewById(R.id.btnSuiviValider).performClick(); idle();
    android.database.Cursor c = com.galmevik.scjData.scjDB.execute("select ID_SUIVI, ID_CLIENT, SUI_OBJET, ID_DOMAINE_TYPE_ACTION, ID_VENDEUR from SVC_SUIVI_CLIENT");
    while (c.moveToNext()) System.out.println("SUIVI " + c.getInt(0) + " " + c.getInt(1) + " " + c.getString(2) + " " + c.getInt(3)+ " " + c.getInt(4));
    android.widget.ListView l = f.findViewById(R.id.listAction);
    System.out.println("LIST " + l.getAdapter().getCount());
    l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0); idle();
    System.out.println("DETAIL " + ((android.widget.TextView)f.findViewById(R.id.txtSuiviAction)).getText());
  }
}
