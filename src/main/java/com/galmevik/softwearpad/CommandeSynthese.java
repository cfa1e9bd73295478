package com.galmevik.softwearpad;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galmevik.clavier.scjClavier;
import com.galmevik.component.scjButton;
import com.galmevik.component.scjCheckBox;
import com.galmevik.component.scjEditText;
import com.galmevik.component.scjImageView;
import com.galmevik.component.scjListView;
import com.galmevik.component.scjRadioButton;
import com.galmevik.component.scjSpinner;
import com.galmevik.component.scjTextView;
import com.galmevik.extended.CDECOMMENTAIRE;
import com.galmevik.listofextended.ListOfCDECOMMENTAIRE;
import com.galmevik.scjAdapter.commandeGrilleArticleAdapter;
import com.galmevik.scjAdapter.commandeListArticleAdapter;
import com.galmevik.scjactivity.scjActivity;
import com.galmevik.workclass.COMMANDE;
import com.galmevik.workclass.VENDEUR_CONFIG;
import com.galmevik.workclass.VENDEUR_PARAMETRE;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * The activity is its own click and touch listener, so its views can be wired to this.
 */
public class CommandeSynthese extends scjActivity implements View.OnClickListener, View.OnTouchListener {

    public EditText qte1, qte2, qte3, qte4, qte5;
    public scjButton btnRechercheModele, btnPlanningLiv, btnEnregistrer, btnDupliquerColoris;
    private scjEditText txtCommentaire;
    private scjSpinner cmbTypeCommentaire;
    private ArrayList<CDECOMMENTAIRE> Commentaires;
    private ListOfCDECOMMENTAIRE listeCommentaire;
    private scjTextView msgArrivage, msgStock, msgBrut;
    Cursor curListeArticle;
    private Cursor curAxe1, curAxe2, curAxe3, curAxe4, curAxe5;
    private FocusGrille Focus;
    private TableLayout TableLayoutEntete;
    private commandeListArticleAdapter<?> adapterListe;
    private commandeGrilleArticleAdapter<?> adapterGrille;
    private scjClavier monClavier;
    private scjClavier ClavierLeft, ClavierRight;
    String[] PressePapier;
    COMMANDE cde;
    private scjCheckBox chkRemiseLigne, chkLigneZero;
    private scjButton btnLigneZero;
    private scjButton btnFiltreExpress;
    private ListView listArticle;
    /**
     * Distinct from Article and listArticle. The three names differ only by case and type, so
     * check which one a change touches.
     */
    private HashMap<Integer, List<GrilleArticle>> ListArticle = new HashMap<>();
    private scjImageView imagearticle;
    private ImageButton to_left, to_right, gauche_droite;
    private LinearLayout llFamille1, llFamille2, llFamille3, llFamille4, llFamille5;
    private LinearLayout llFAxe1, llFAxe2, llFAxe3, llFAxe4, llFAxe5;
    private LinearLayout llFCdeAxe1, llFCdeAxe2, llFCdeAxe3;
    private actionBar quickOption, quickFilter;
    private GrilleArticle cacheArticle;
    private ArrayList<GrilleArticle> cacheSynthese;
    private Integer id_domaine_axe1, id_domaine_axe2, id_domaine_axe3,
            id_domaine_axe4, id_domaine_axe5;
    private LinearLayout panelLeft, panelRight;
    private scjListView panelA1, panelA2, panelA3, panelA4, panelA5;
    private TextView textA1, textA2, textA3, textA4, textA5;
    private scjTextView lblHIT, lblPU, lbltaille, lblpvc, lblgratuit;
    private String imagemodele = null;
    private ArrayList<HashMap<String, String>> listClient;
    private ArrayList<COMMANDE> listCommande, listCommandeClone;
    private ArrayList<GrilleArticle> Article, ArticleZero;
    private scjButton btnRemiseFinAnnee, btnRemiseFinAnneeProg, btnRemiseLigne;
    private scjSpinner cmbClient, cmbLstDateLivraison, cmbTypeDateLivraison, cmbVariante, cmbColoris, cmbTriSynthese;
    private scjButton btnSort;
    private scjRadioButton optTriAsc, optTriDesc;
    private scjImageView imgDateLivraisonDebut, imgDateLivraisonFin;
    private scjTextView lblDateLivraisonDebut, lblDateLivraisonFin;
    private LinearLayout panelRecherche;

    private rechercheListAdapter adpRechercheList;
    private scjListView lstArticleModele;
    private ArrayList<StaModele> listModele;
    private int modeleExpress;
    private scjTextView txtLibelleSearch;
    private scjEditText txtRechercheModele, txtDateLivraisonDebut, txtDateLivraisonFin;
    private CharSequence strDateDelai;
    private int myYear;
    private int myMonth;
    private int myDay;
    private DatePickerDialog dateDlg, dateDlg2;
    private String libModeleExpress = "";
    private String filtreType = "";
    private String TextAxe1 = "", TextAxe2 = "", TextAxe3 = "", TextAxe4 = "", TextAxe5 = "";
    private Integer hit = 0;
    private int indice;
    private String lart, lmod;
    int isModeleActifs = 0;
    int isModeleInactifs = 0;
    int isModeleTous = 0;

    /**
     * Created empty with the activity and filled afterwards, so it is never null.
     */
    ArrayList<Integer> list_multi_commandes = new ArrayList<>();

    int maxEnr;

    int indexColoris = 0;

    private View layout, openLayout;

    private int largeur;
    private int hauteur;

    /**
     * The reference is read once at construction. If the session later replaces its properties
     * object, this field keeps the earlier one. The same holds for the parameter sections and the
     * flag below.
     */
    private Properties properties = appSession.getInstance().properties;

    private int id_coloris;

    private int id_variante;

    /**
     * Runs at construction, before any lifecycle callback. appSession's vendeur must already be
     * set, or creating the activity throws a NullPointerException.
     */
    private VENDEUR_CONFIG configVendeur = new VENDEUR_CONFIG(appSession.getInstance().vendeur.ID_VENDEUR);
    /**
     * These initializers run in textual order when the activity is constructed, so both sections
     * must stay below configVendeur. They are inner-class instances bound to that one
     * configVendeur object.
     */
    private VENDEUR_CONFIG.SectionConfigCommandeSaisie sectionConfigCommandeSaisie = configVendeur.new SectionConfigCommandeSaisie();
    private VENDEUR_CONFIG.SectionConfigCatalogue sectionConfigCatalogue = configVendeur.new SectionConfigCatalogue();

    private VENDEUR_PARAMETRE.SectionCommande paramCommande = appSession.getInstance().paramVendeur.sectionCommande;
    private VENDEUR_PARAMETRE.SectionTarif paramTarif = appSession.getInstance().paramVendeur.sectionTarif;

    private Boolean isAfficherCatalogueAvecColoris = appSession.getInstance().paramGeneral.sectionCommande.isAfficherCatalogueAvecColoris;
    private Boolean keyEnter = false;

    /**
     * Because this class is not static, each instance holds a reference to the enclosing activity.
     * Entries of listModele are of this type.
     */
    class StaModele {
        Integer _id;
        String Code;
        String Libelle;
        /**
         * This is separate from the activity's own imagemodele field of the same name.
         */
        String imagemodele;
        Integer HitVendeurQte;
        /**
         * The hit quantities are boxed and may be null, while the percentages are kept as strings.
         */
        Integer HitSecteurQte;
        Integer HitNationalQte;
        String HitVendeurPourc;
        String HitSecteurPourc;
        String HitNationalPourc;
    }
}
