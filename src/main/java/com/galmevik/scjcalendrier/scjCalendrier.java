/*
 * Draws a seven-column week agenda: the constructor inflates the layout and builds two weekday
 * lookup maps, onFinishInflate finds the day columns and gives all of them the same touch, click
 * and drag listeners, and afficherAgenda fills the headers from semaine and scrolls to the start
 * offset. Callers add events with poserEvenement. Each event is a TextView whose top and height
 * are given in dp. Its click opens one of two action bars, built beforehand by infoBulle and
 * infoBulleMini, and its long click either starts a drag or shows a refusal dialog. Taps on a
 * column, drops and drags that end outside every column are turned into a yyyyMMdd date and a dp
 * position, then reported through callback interfaces that the host registers with the setters.
 */
package com.galmevik.scjcalendrier;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmevik.softwearpad.actionBar;
import com.galmevik.softwearpad.actionBarItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Suppresses the lint hint that suggests SparseArray for the Integer-keyed HashMaps below.
 */
@SuppressLint("UseSparseArrays")
public class scjCalendrier extends LinearLayout {
    /**
     * Set true by ACTION_DRAG_EXITED and false by ACTION_DRAG_ENTERED on any column. If a drag
     * ends while it is still true, the dragged event is reported for deletion and the flag is
     * cleared.
     */
    private Boolean isCorbeille = false;
    /**
     * Offset in dp that afficherAgenda scrolls the grid to, so with density 2 the default 600
     * scrolls by 1200 pixels. poserEvenement has a parameter with the same name that hides this
     * field inside that method.
     */
    public Integer heureDebut = 600;
    public Integer dureeRdv = 1;
    public Boolean isAfficherDimanche = Boolean.valueOf(true);
    public Boolean isAfficherSamedi = Boolean.valueOf(true);
    /**
     * When false, a tap on a day before today shows a dialog instead of creating an event, and
     * events placed on such a day get no drag and report editing with false.
     */
    public Boolean isAutoriser_rdv_anterieur = Boolean.valueOf(true);
    GestureDetector gestureDetector = null;
    /**
     * Maps a weekday key to a column view id. poserEvenement uses Calendar.DAY_OF_WEEK - 1 as the
     * key, so Sunday (1) becomes 0 and goes to saturdayRelativeLayout, and Saturday (7) becomes 6
     * and goes to fridayRelativeLayout. afficherAgenda hides those same two columns for its Sunday
     * and Saturday flags.
     */
    public HashMap<Integer, Integer> ressourceJourSem = new HashMap();
    /**
     * Inverse of ressourceJourSem, keyed by a column's tag string. The click and drop handlers use
     * it to turn a column back into the key they pass to semaine.getJour, so each column's tag
     * must equal one of these strings.
     */
    public HashMap<String, Integer> relJourSem = new HashMap();
    /**
     * Labels are read when infoBulle and infoBulleMini build the bars, so a change only shows in
     * bars built afterwards.
     */
    public String infoBulle_item1 = "Fiche client";
    public String infoBulle_item2 = "Suivi client";
    public String infoBulle_item3 = "Modifier";
    public String infoBulle_item4 = "Supprimer";
    RelativeLayout relMon;
    RelativeLayout relSat;
    RelativeLayout relSun;
    RelativeLayout relThu;
    RelativeLayout relTue;
    RelativeLayout relWed;
    public Semaine semaine;
    /**
     * Formats a date as yyyyMMdd so that, parsed as a long, numeric order matches calendar order.
     * The past-day checks compare days with today this way and ignore the time of day.
     */
    private SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd");
    /**
     * Stores the touch Y in pixels, relative to the touched column. It returns false so the touch
     * still reaches the column's click handling, and since the touch listener runs before the
     * click, ClickSelection reads a current y.
     */
    View.OnTouchListener TouchCellule = new View.OnTouchListener()
    {
        public boolean onTouch(View view, MotionEvent event)
        {
            scjCalendrier.this.y = ((int)event.getY());
            return false;
        }
    };
    View.OnClickListener ClickSelection = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            Log.i("Clique", "colonne");
            // Converts pixels to dp and then snaps. With density 2, y 106 gives position 53, reste
            // 8, and rounds up to 60, while y 104 gives 52, reste 7, and rounds down to 45.
            float position = scjCalendrier.this.y / scjCalendrier.this.density;
            float reste = position % 15.0F;
            // Arrondit la position au quart d'heure le plus proche
            float positionArrondie;
            if (reste < 8.0F) {
                positionArrondie = position - reste;
            } else {
                positionArrondie = 15.0F + (position - reste);
            }
            Log.i("Recupe", "data for rdv");
            // The column's tag picks the weekday key, and semaine supplies the Calendar for that
            // key.
            Integer jourIndex = scjCalendrier.this.relJourSem.get(view.getTag().toString());
            Calendar jour = scjCalendrier.this.semaine.getJour(jourIndex);
            // A day strictly before today stops here with a dialog when past creation is
            // disallowed. Today itself passes at any hour.
            if ((!scjCalendrier.this.isAutoriser_rdv_anterieur.booleanValue()) && (Long.valueOf(scjCalendrier.this.pattern.format(jour.getTime())).longValue() < Long.valueOf(scjCalendrier.this.pattern.format(Calendar.getInstance().getTime())).longValue())) {
                scjCalendrier.this.afficherBlocageCreation();
                return;
            }
            // MONTH is zero-based, hence + 1. Both parts are zero-padded, so month index 2 becomes
            // "03". The result matches the yyyyMMdd pattern.
            String mois = String.valueOf(1 + jour.get(Calendar.MONTH));
            if (String.valueOf(1 + jour.get(Calendar.MONTH)).length() < 2) {
                mois = "0" + String.valueOf(1 + jour.get(Calendar.MONTH));
            }
            String jourMois = String.valueOf(jour.get(Calendar.DAY_OF_MONTH));
            if (String.valueOf(jour.get(Calendar.DAY_OF_MONTH)).length() < 2) {
                jourMois = "0" + String.valueOf(jour.get(Calendar.DAY_OF_MONTH));
            }
            String date = String.valueOf(jour.get(Calendar.YEAR)) + mois + jourMois;
            // evtCreerListener is not null-checked, so setOnCreerEvtListener must run before a
            // column can be tapped.
            Log.i("Y1", ":" + positionArrondie);
            // positionArrondie is in density-independent units, not pixels.
            scjCalendrier.this.evtCreerListener.onCreerEvt(date, scjCalendrier.this.isAutoriser_rdv_anterieur, Float.valueOf(positionArrondie));
        }
    };
    /**
     * Handler for an editable event whose isTerminer is true. The item listener is set again after
     * each show so that the callback captures the tapped view, whose tag holds the event id.
     */
    View.OnClickListener Click2Listener = new View.OnClickListener()
    {
        public void onClick(final View view)
        {
            scjCalendrier.this.quickAction.show(view);
            scjCalendrier.this.quickAction.setOnActionItemClickListener(new actionBar.OnActionItemClickListener()
            {
                public void onItemClick(actionBar action, int pos, int actionId)
                {
                    // Items are matched by action id. Any other id, such as ID_Editer (3), falls
                    // through to editing with true.
                    if (actionId == ID_Fiche)
                    {
                        scjCalendrier.this.evtFicheListener.onFicheEvt(view.getTag().toString());
                        return;
                    }
                    if (actionId == ID_Suivi)
                    {
                        scjCalendrier.this.evtSuiviListener.onSuiviEvt(view.getTag().toString());
                        return;
                    }
                    if (actionId == ID_Supprimer)
                    {
                        scjCalendrier.this.evtSupListener.onSupprimerEvt(view.getTag().toString());
                        return;
                    }
                    scjCalendrier.this.evtEditListener.onEditerEvt(view.getTag().toString(), Boolean.valueOf(true));
                }
            });
        }
    };
    /**
     * Same shared quickAction as Click2Listener, used for locked past events. The only difference
     * is that editing is reported with false.
     */
    View.OnClickListener ClickNoListener = new View.OnClickListener()
    {
        public void onClick(final View view)
        {
            scjCalendrier.this.quickAction.show(view);
            scjCalendrier.this.quickAction.setOnActionItemClickListener(new actionBar.OnActionItemClickListener()
            {
                public void onItemClick(actionBar action, int pos, int actionId)
                {
                    if (actionId == ID_Fiche)
                    {
                        scjCalendrier.this.evtFicheListener.onFicheEvt(view.getTag().toString());
                        return;
                    }
                    if (actionId == ID_Suivi)
                    {
                        scjCalendrier.this.evtSuiviListener.onSuiviEvt(view.getTag().toString());
                        return;
                    }
                    if (actionId == ID_Supprimer)
                    {
                        scjCalendrier.this.evtSupListener.onSupprimerEvt(view.getTag().toString());
                        return;
                    }
                    scjCalendrier.this.evtEditListener.onEditerEvt(view.getTag().toString(), Boolean.valueOf(false));
                }
            });
        }
    };
    /**
     * Uses quickAction2, which infoBulleMini fills with only the edit item. It is set on editable
     * events whose isTerminer is false, and editing is reported with true.
     */
    View.OnClickListener Click22Listener = new View.OnClickListener()
    {
        public void onClick(final View view)
        {
            scjCalendrier.this.quickAction2.show(view);
            scjCalendrier.this.quickAction2.setOnActionItemClickListener(new actionBar.OnActionItemClickListener()
            {
                public void onItemClick(actionBar action, int pos, int actionId)
                {
                    if (actionId == ID_Supprimer)
                    {
                        scjCalendrier.this.evtSupListener.onSupprimerEvt(view.getTag().toString());
                        return;
                    }
                    scjCalendrier.this.evtEditListener.onEditerEvt(view.getTag().toString(), Boolean.valueOf(true));
                }
            });
        }
    };
    /**
     * quickAction2 variant for locked past events whose isTerminer is false. Editing is reported
     * with false.
     */
    View.OnClickListener ClickNo2Listener = new View.OnClickListener()
    {
        public void onClick(final View view)
        {
            scjCalendrier.this.quickAction2.show(view);
            scjCalendrier.this.quickAction2.setOnActionItemClickListener(new actionBar.OnActionItemClickListener()
            {
                public void onItemClick(actionBar action, int pos, int actionId)
                {
                    if (actionId == ID_Supprimer)
                    {
                        scjCalendrier.this.evtSupListener.onSupprimerEvt(view.getTag().toString());
                        return;
                    }
                    scjCalendrier.this.evtEditListener.onEditerEvt(view.getTag().toString(), Boolean.valueOf(false));
                }
            });
        }
    };
    /**
     * A single instance is shared by every column. Returning true for every action, including
     * ACTION_DRAG_STARTED, is what makes the framework keep sending later drag events to each
     * column.
     */
    View.OnDragListener DragListener = new View.OnDragListener()
    {
        public boolean onDrag(View view, DragEvent event)
        {
            int action = event.getAction();
            if (action != DragEvent.ACTION_DRAG_STARTED) {
                switch (action) {
                    case DragEvent.ACTION_DROP:
                    {
                        // The local state is the event view passed to startDrag in poserEvenement.
                        // It is detached from its current column first, because a view that
                        // already has a parent cannot be added to another.
                        View dragged = (View) event.getLocalState();
                        ((ViewGroup) dragged.getParent()).removeView(dragged);
                        RelativeLayout layout = (RelativeLayout) view;
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dragged.getLayoutParams();
                        Log.i("CALENDAR", "DROP:" + event.getY() + "/" + dragged.getHeight());
                        // event.getY is in pixels relative to the receiving column, so this is the
                        // block's top with its centre under the finger, using integer half-height.
                        // A drop at Y 130 on a block 60 pixels high gives a top of 100. The
                        // snapping below works on pixels, and only the reported value is divided
                        // by density.
                        float position = event.getY() - dragged.getHeight() / 2;
                        float reste = position % 15.0F;
                        Log.i("CALENDAR", "DROP MODULO:" + position + "/" + reste);
                        // Aligne la position sur une grille de 15
                        float positionArrondie = position - reste;
                        // Worked numbers: a top of 50 gives reste = 5 and positionArrondie = 45,
                        // then 45 % 10 = 5, so positionArrondie becomes 60. A top of 100 gives
                        // positionArrondie = 90, and 90 % 10 = 0, so it stays 90.
                        if (positionArrondie % 10.0F > 0.1) {
                            positionArrondie += 15.0F;
                        }
                        // The margin stays in pixels, matching poserEvenement, which multiplies dp
                        // by density.
                        layoutParams.setMargins(0, (int) positionArrondie, 0, 0);
                        dragged.setLayoutParams(layoutParams);
                        layout.addView(dragged);
                        dragged.setVisibility(View.VISIBLE);
                        scjCalendrier.this.invalidate();
                        // The view is moved on screen even when no move callback is registered.
                        // Only this callback is null-checked.
                        if (scjCalendrier.this.evtListener != null) {
                            Integer jourIndex = scjCalendrier.this.relJourSem.get(layout.getTag().toString());
                            Calendar jour = scjCalendrier.this.semaine.getJour(jourIndex);
                            String mois = String.valueOf(1 + jour.get(Calendar.MONTH));
                            if (String.valueOf(1 + jour.get(Calendar.MONTH)).length() < 2) {
                                mois = "0" + String.valueOf(1 + jour.get(Calendar.MONTH));
                            }
                            String jourMois = String.valueOf(jour.get(Calendar.DAY_OF_MONTH));
                            if (String.valueOf(jour.get(Calendar.DAY_OF_MONTH)).length() < 2) {
                                jourMois = "0" + String.valueOf(jour.get(Calendar.DAY_OF_MONTH));
                            }
                            String date = String.valueOf(jour.get(Calendar.YEAR)) + mois + jourMois;
                            // Reports the id from the view tag, the snapped top in dp and the
                            // target column's yyyyMMdd date. For example, 90 pixels at density 2
                            // is reported as 45.
                            scjCalendrier.this.evtListener.onDeplacerEvt(dragged.getTag().toString(),
                                    positionArrondie / scjCalendrier.this.density, date);
                        }
                        break;
                    }
                    case DragEvent.ACTION_DRAG_ENDED:
                    {
                        // Lâché hors des colonnes du calendrier : suppression
                        if (scjCalendrier.this.isCorbeille.booleanValue()) {
                            // ACTION_DRAG_ENDED reaches every column that accepted the drag, all
                            // running this listener. Clearing the flag after the first delete
                            // means the id is reported once rather than once per column.
                            View dragged = (View) event.getLocalState();
                            Log.i("view1", "tag:" + dragged.getTag().toString());
                            scjCalendrier.this.evtSupListener.onSupprimerEvt(dragged.getTag().toString());
                            scjCalendrier.this.isCorbeille = Boolean.valueOf(false);
                        }
                        Log.i("LOGCAT", "Drag ended : ");
                        break;
                    }
                    // ENTERED and EXITED keep isCorbeille in step with whether the shadow is over
                    // a column. A drag that leaves a column and is released outside every column
                    // therefore ends with the flag true.
                    case DragEvent.ACTION_DRAG_ENTERED:
                    {
                        Log.i("LOGCAT", "Drag event entered into " + view.toString());
                        scjCalendrier.this.isCorbeille = Boolean.valueOf(false);
                        break;
                    }
                    case DragEvent.ACTION_DRAG_EXITED:
                    {
                        scjCalendrier.this.isCorbeille = Boolean.valueOf(true);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                Log.i("LOGCAT", "Drag event started");
            }
            return true;
        }
    };
    private actionBar quickAction;
    private actionBar quickAction2;
    RelativeLayout relFri;
    private OnCreerEvtListener evtCreerListener;
    private OnDeplacerEvtListener evtListener;
    private OnSupprimerEvtListener evtSupListener;
    private OnEditerEvtListener evtEditListener;
    private OnFicheListener evtFicheListener;
    private OnSuiviListener evtSuiviListener;
    private static final int ID_Fiche = 1;
    private static final int ID_Suivi = 2;
    private static final int ID_Editer = 3;
    private static final int ID_Supprimer = 4;
    private int y;
    private float density;
    
    /**
     * Each setter replaces the single callback of its kind. Apart from the move callback, none is
     * null-checked, so each must be set before its matching interaction.
     */
    public void setOnCreerEvtListener(OnCreerEvtListener listener) {
        this.evtCreerListener = listener;
    }
    
    public void setOnDeplacerEvtListener(OnDeplacerEvtListener listener) {
        this.evtListener = listener;
    }
    
    public void setOnSupprimerEvtListener(OnSupprimerEvtListener listener) {
        this.evtSupListener = listener;
    }
    
    public void setOnEditerEvtListener(OnEditerEvtListener listener) {
        this.evtEditListener = listener;
    }
    
    public void setOnFicheListener(OnFicheListener listener) {
        this.evtFicheListener = listener;
    }
    
    public void setOnSuiviListener(OnSuiviListener listener) {
        this.evtSuiviListener = listener;
    }
    
    /**
     * Requires an Activity context, because both the inflater and the display density come from a
     * cast to Activity, which throws ClassCastException for any other context. Inflating into this
     * attaches the layout's children directly to this view.
     */
    public scjCalendrier(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((Activity) getContext()).getLayoutInflater().inflate(R.layout.calendrier, this);
        // Positions and durations are multiplied by density when placed and divided by it when
        // reported.
        this.density = ((Activity) getContext()).getResources().getDisplayMetrics().density;
        this.ressourceJourSem.put(Integer.valueOf(2), Integer.valueOf(R.id.mondayRelativeLayout));
        this.ressourceJourSem.put(Integer.valueOf(3), Integer.valueOf(R.id.tuesdayRelativeLayout));
        this.ressourceJourSem.put(Integer.valueOf(4), Integer.valueOf(R.id.wednesdayRelativeLayout));
        this.ressourceJourSem.put(Integer.valueOf(5), Integer.valueOf(R.id.thursdayRelativeLayout));
        this.ressourceJourSem.put(Integer.valueOf(6), Integer.valueOf(R.id.fridayRelativeLayout));
        this.ressourceJourSem.put(Integer.valueOf(0), Integer.valueOf(R.id.saturdayRelativeLayout));
        this.ressourceJourSem.put(Integer.valueOf(1), Integer.valueOf(R.id.sundayRelativeLayout));
        this.relJourSem.put("mondayRelativeLayout", Integer.valueOf(2));
        this.relJourSem.put("tuesdayRelativeLayout", Integer.valueOf(3));
        this.relJourSem.put("wednesdayRelativeLayout", Integer.valueOf(4));
        this.relJourSem.put("thursdayRelativeLayout", Integer.valueOf(5));
        this.relJourSem.put("fridayRelativeLayout", Integer.valueOf(6));
        this.relJourSem.put("saturdayRelativeLayout", Integer.valueOf(0));
        this.relJourSem.put("sundayRelativeLayout", Integer.valueOf(1));
    }
    
    /**
     * Runs once the XML inflation is done, so the column lookups in setupViewItems find their
     * views.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViewItems();
    }
    
    /**
     * Removes every child of all seven columns, including event views that were moved between
     * columns by dragging.
     */
    public void viderAgenda() {
        effacerEvenement(this.relMon);
        effacerEvenement(this.relTue);
        effacerEvenement(this.relWed);
        effacerEvenement(this.relThu);
        effacerEvenement(this.relFri);
        effacerEvenement(this.relSat);
        effacerEvenement(this.relSun);
    }
    
    /**
     * Null or empty groups are skipped. A failure during removal is printed and swallowed, leaving
     * that column as it was while the other columns are still cleared.
     */
    private void effacerEvenement(ViewGroup group) {
        if ((group != null) && (group.getChildCount() > 0)) {
            try {
                group.removeViews(0, group.getChildCount());
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Also replaces semaine with a new one whose first-day key is 2, so calling this again
     * discards any week set earlier. The semaine fields read by afficherAgenda must be filled
     * after this.
     */
    public void setupViewItems() {
        this.relMon = ((RelativeLayout) findViewById(R.id.mondayRelativeLayout));
        this.relTue = ((RelativeLayout) findViewById(R.id.tuesdayRelativeLayout));
        this.relWed = ((RelativeLayout) findViewById(R.id.wednesdayRelativeLayout));
        this.relThu = ((RelativeLayout) findViewById(R.id.thursdayRelativeLayout));
        this.relFri = ((RelativeLayout) findViewById(R.id.fridayRelativeLayout));
        this.relSat = ((RelativeLayout) findViewById(R.id.saturdayRelativeLayout));
        this.relSun = ((RelativeLayout) findViewById(R.id.sundayRelativeLayout));
        
        this.relMon.setOnDragListener(this.DragListener);
        this.relTue.setOnDragListener(this.DragListener);
        this.relWed.setOnDragListener(this.DragListener);
        this.relThu.setOnDragListener(this.DragListener);
        this.relFri.setOnDragListener(this.DragListener);
        this.relSat.setOnDragListener(this.DragListener);
        this.relSun.setOnDragListener(this.DragListener);
        this.relMon.setOnClickListener(this.ClickSelection);
        this.relTue.setOnClickListener(this.ClickSelection);
        this.relWed.setOnClickListener(this.ClickSelection);
        this.relThu.setOnClickListener(this.ClickSelection);
        this.relFri.setOnClickListener(this.ClickSelection);
        this.relSat.setOnClickListener(this.ClickSelection);
        this.relSun.setOnClickListener(this.ClickSelection);
        this.relMon.setOnTouchListener(this.TouchCellule);
        this.relTue.setOnTouchListener(this.TouchCellule);
        this.relWed.setOnTouchListener(this.TouchCellule);
        this.relThu.setOnTouchListener(this.TouchCellule);
        this.relFri.setOnTouchListener(this.TouchCellule);
        this.relSat.setOnTouchListener(this.TouchCellule);
        this.relSun.setOnTouchListener(this.TouchCellule);
        this.semaine = new Semaine();
        this.semaine._premierJour = Integer.valueOf(2);
    }
    
    /**
     * Adds one event block to the column for dateDebut's weekday, keyed by DAY_OF_WEEK - 1.
     * heureDebut and duree are dp values that become the top margin and height in pixels:
     * heureDebut 540 and duree 60 at density 2 give a top of 1080 and a height of 120. This
     * heureDebut is the parameter, not the field.
     */
    public void poserEvenement(Integer id, String idTiers, String libelle, String color, Calendar dateDebut,
            Calendar dateFin, Integer heureDebut, Integer duree, Boolean isTerminer) {
        TextView textView = new TextView((Activity) getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (duree.intValue() * this.density));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.topMargin = ((int) (heureDebut.intValue() * this.density));
        // color must be six hex digits RRGGBB. The 90 prefix makes #AARRGGBB with alpha 0x90 (144
        // of 255), which draws the block partly transparent, and any other length makes parseColor
        // throw IllegalArgumentException.
        textView.setBackgroundColor(Color.parseColor("#90" + color));
        String titre;
        if (idTiers == null) {
            titre = " ";
        } else {
            titre = idTiers;
        }
        // The first line is idTiers, or a single space when it is null, and the bold label goes on
        // the second line.
        textView.setText(Html.fromHtml(titre + "<br>" + "<b>" + libelle + "</b>"));
        // Every click, drag and delete callback reads the event id back from this tag.
        textView.setTag(id.toString());

        // Locked path: a past event under the no-past rule gets a long click that only shows a
        // dialog, plus click handlers that report editing with false.
        if ((!this.isAutoriser_rdv_anterieur.booleanValue()) && (Long.valueOf(this.pattern.format(dateDebut.getTime())).longValue() < Long.valueOf(this.pattern.format(Calendar.getInstance().getTime())).longValue())) {
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    scjCalendrier.this.afficherBlocageDeplacement();
                    return false;
                }
            });
            if (isTerminer.booleanValue()) {
                textView.setOnClickListener(this.ClickNoListener);
            } else {
                textView.setOnClickListener(this.ClickNo2Listener);
            }
        } else {
            // Blocks with duree below 1438 can be dragged. Longer ones get afficherBlocageJournee
            // on long click.
            if (duree.intValue() < 1438) {
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                        // The block is hidden so only the shadow shows. It is passed as local
                        // state, and ACTION_DROP reads it back with getLocalState().
                        v.setVisibility(View.INVISIBLE);
                        v.startDrag(null, shadowBuilder, v, 0);
                        return false;
                    }
                });
            } else {
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        scjCalendrier.this.afficherBlocageJournee();
                        return false;
                    }
                });
            }
            if (isTerminer.booleanValue()) {
                textView.setOnClickListener(this.Click2Listener);
            } else {
                textView.setOnClickListener(this.Click22Listener);
            }
        }
        ((RelativeLayout) findViewById(this.ressourceJourSem.get(Integer.valueOf(dateDebut.get(Calendar.DAY_OF_WEEK) - 1)).intValue())).addView(textView,
                layoutParams);
    }
    
    /**
     * Builds quickAction with the fiche, suivi and edit items using the current labels. The Click2
     * and ClickNo handlers call show on it, so this must run before such an event is tapped, and
     * calling it again replaces the bar.
     */
    public void infoBulle() {
        actionBarItem itemFiche = new actionBarItem(ID_Fiche, this.infoBulle_item1, getResources().getDrawable(R.drawable.suivi_visite));
        actionBarItem itemSuivi = new actionBarItem(ID_Suivi, this.infoBulle_item2, getResources().getDrawable(R.drawable.actionbar_suivi));
        actionBarItem itemEditer = new actionBarItem(ID_Editer, this.infoBulle_item3, getResources().getDrawable(R.drawable.suivi_editer));
        itemFiche.setSticky(true);
        itemSuivi.setSticky(true);
        this.quickAction = new actionBar(getContext());
        this.quickAction.addActionItem(itemFiche);
        this.quickAction.addActionItem(itemSuivi);
        this.quickAction.addActionItem(itemEditer);
    }
    
    /**
     * Builds quickAction2 with only the edit item. It must exist before an event whose isTerminer
     * is false is tapped.
     */
    public void infoBulleMini() {
        actionBarItem itemEditer = new actionBarItem(ID_Editer, this.infoBulle_item3, getResources().getDrawable(R.drawable.suivi_editer));
        this.quickAction2 = new actionBar(getContext());
        this.quickAction2.addActionItem(itemEditer);
    }
    
    /**
     * isAfficherDimanche toggles relSat and jour7Header, and isAfficherSamedi toggles relFri and
     * jour6Header. These are the columns for ressourceJourSem keys 0 and 6.
     */
    public void afficherAgenda() {
        RelativeLayout jour7Header = (RelativeLayout) findViewById(R.id.jour7HeaderRelativeLayout);
        RelativeLayout jour6Header = (RelativeLayout) findViewById(R.id.jour6HeaderRelativeLayout);
        if (!this.isAfficherDimanche.booleanValue()) {
            this.relSat.setVisibility(View.GONE);
            jour7Header.setVisibility(View.GONE);
        } else {
            this.relSat.setVisibility(View.VISIBLE);
            jour7Header.setVisibility(View.VISIBLE);
        }
        if (!this.isAfficherSamedi.booleanValue()) {
            this.relFri.setVisibility(View.GONE);
            jour6Header.setVisibility(View.GONE);
        } else {
            this.relFri.setVisibility(View.VISIBLE);
            jour6Header.setVisibility(View.VISIBLE);
        }
        TextView lblSemaine = (TextView) findViewById(R.id.lblSemaine);
        ScrollView scrollView = (ScrollView) findViewById(R.id.calendarScrollView);
        lblSemaine.setText(this.semaine._numSemaine.toString());
        Calendar debut = Calendar.getInstance();
        debut.set(Calendar.YEAR, this.semaine._debAnnee.intValue());
        debut.set(Calendar.MONTH, this.semaine._debMois.intValue());
        debut.set(Calendar.DAY_OF_MONTH, this.semaine._debJour.intValue());
        // With premierJour 2, i runs from 2 to 8. The offset i - premierJour, 0 to 6, picks the
        // header views, and libJour key i % 7 runs 2, 3, 4, 5, 6, 0, 1, the same key order as
        // ressourceJourSem.
        for (int i = this.semaine._premierJour.intValue(); i < 7 + this.semaine._premierJour.intValue(); i++) {
            // semaine must have _debAnnee, _debMois, _debJour and _numSemaine set before this
            // method runs. Each header's day number comes from premierHebdo with the start day
            // plus the offset.
            Calendar jour = this.semaine.premierHebdo(this.semaine._debAnnee, this.semaine._debMois, this.semaine._debJour.intValue() + i - this.semaine._premierJour.intValue());
            TextView lblNum = (TextView) findViewById(this.semaine.ressourceJourNum.get(i - this.semaine._premierJour.intValue()).intValue());
            TextView lblLib = (TextView) findViewById(this.semaine.ressourceJourLib.get(i - this.semaine._premierJour.intValue()).intValue());
            lblNum.setText(String.valueOf(jour.get(Calendar.DAY_OF_MONTH)));
            lblLib.setText(this.semaine.libJour.get(Integer.valueOf(i % 7)));
        }
        // Uses the heureDebut field, in dp converted to pixels, as the scroll offset.
        scrollView.scrollTo(0, (int) (this.heureDebut.intValue() * this.density));
    }
    
    /**
     * Shown from an event's long click when duree is 1438 or more. The neutral button has no
     * listener, so it only dismisses the dialog.
     */
    private void afficherBlocageJournee() {
        new AlertDialog.Builder(getContext()).setTitle("D?placement non autoris?").setMessage("Vous ne pouvez pas d?placer une journ?e enti?re").setNeutralButton("Fermer", null).show();
    }
    
    /**
     * Shown from the long click of a locked past event.
     */
    private void afficherBlocageDeplacement() {
    	new AlertDialog.Builder(getContext()).setTitle("Op?ration non permise").setMessage("Vous ne pouvez pas d?placer un ?v?nement ant?rieur \u0430 la date du jour").setNeutralButton("Fermer", null).show();
    }
    
    /**
     * Shown by ClickSelection when the tapped day is before today and past creation is disallowed.
     */
    private void afficherBlocageCreation() {
    	new AlertDialog.Builder(getContext()).setTitle("Op?ration non permise").setMessage("Vous n'?tes pas autoris?(e) \u0430 cr?er un ?v?nement ant?rieur \u0430 la date du jour").setNeutralButton("Fermer", null).show();
    }
    
    /**
     * date is yyyyMMdd, and position is the snapped top in dp.
     */
    public interface OnCreerEvtListener {
        void onCreerEvt(String date, Boolean isAutoriserAnterieur, Float position);
    }
    
    /**
     * id comes from the view tag, position is the snapped top in dp, and date is the target
     * column's yyyyMMdd.
     */
    public interface OnDeplacerEvtListener {
        void onDeplacerEvt(String id, double position, String date);
    }
    
    public interface OnSupprimerEvtListener {
        void onSupprimerEvt(String id);
    }
    
    /**
     * isTerminer receives true from the handlers of editable events and false from the locked
     * ones, not the value that was passed to poserEvenement.
     */
    public interface OnEditerEvtListener {
        void onEditerEvt(String id, Boolean isTerminer);
    }
    
    public interface OnFicheListener {
        void onFicheEvt(String id);
    }
    
    public interface OnSuiviListener {
        void onSuiviEvt(String id);
    }
}
