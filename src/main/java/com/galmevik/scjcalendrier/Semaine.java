/*
 * Computes the Monday-to-Sunday week that contains a chosen date, and exposes its start and end as
 * year/month/day fields and as yyyyMMdd numbers, plus French day labels and view ids for a
 * seven-column day header. The constructor and setDate both store the date and read its week
 * number, then call debutSemaine before finSemaine, because the end bound is derived from the
 * start fields. getJour maps a column position onto that stored start. semaineSuivante and
 * semainePrecedente only report neighbouring week numbers and change no state.
 */
package com.galmevik.scjcalendrier;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class Semaine {
    public Integer _debAnnee;
    public Integer _debJour;
    public Integer _debMois;
    /**
     * Week start as a yyyyMMdd number, e.g. 20240304, so that week bounds compare as plain longs.
     */
    public Long _debSem;
    public Integer _finAnnee;
    public Integer _finJour;
    public Integer _finMois;
    public Long _finSem;
    public Integer _numJour;
    private Calendar _calendar;
    /**
     * Keyed by Calendar.DAY_OF_WEEK values, from 1 for Sunday to 7 for Saturday; key 0 also gives
     * Saturday.
     */
    public HashMap<Integer, String> libJour;
    /**
     * Maps header column index 0 to 6 onto the label view ids of columns 1 to 7.
     */
    public HashMap<Integer, Integer> ressourceJourLib;
    public HashMap<Integer, Integer> ressourceJourNum;
    int _annee = 0;
    int _mois = 0;
    public int _jour = 0;
    public Integer _numSemaine = 1;
    /**
     * Equals Calendar.MONDAY; debutSemaine shifts the stored date back to this weekday.
     */
    public Integer _premierJour = 2;
    private SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd");

    public Semaine() {
        this._calendar = Calendar.getInstance();
        this._annee = this._calendar.get(Calendar.YEAR);
        this._mois = this._calendar.get(Calendar.MONTH);
        this._jour = this._calendar.get(Calendar.DAY_OF_MONTH);
        this._numSemaine = Integer.valueOf(this._calendar.get(Calendar.WEEK_OF_YEAR));
        this.libJour = new HashMap<>();
        this.ressourceJourNum = new HashMap<>();
        this.ressourceJourLib = new HashMap<>();
        this.libJour.put(0, "Samedi");
        this.libJour.put(1, "Dimanche");
        this.libJour.put(2, "Lundi");
        this.libJour.put(3, "Mardi");
        this.libJour.put(4, "Mercredi");
        this.libJour.put(5, "Jeudi");
        this.libJour.put(6, "Vendredi");
        this.libJour.put(7, "Samedi");
        this.ressourceJourNum.put(0, R.id.lblJour1Num);
        this.ressourceJourNum.put(1, R.id.lblJour2Num);
        this.ressourceJourNum.put(2, R.id.lblJour3Num);
        this.ressourceJourNum.put(3, R.id.lblJour4Num);
        this.ressourceJourNum.put(4, R.id.lblJour5Num);
        this.ressourceJourNum.put(5, R.id.lblJour6Num);
        this.ressourceJourNum.put(6, R.id.lblJour7Num);
        this.ressourceJourLib.put(0, R.id.lblJour1Lib);
        this.ressourceJourLib.put(1, R.id.lblJour2Lib);
        this.ressourceJourLib.put(2, R.id.lblJour3Lib);
        this.ressourceJourLib.put(3, R.id.lblJour4Lib);
        this.ressourceJourLib.put(4, R.id.lblJour5Lib);
        this.ressourceJourLib.put(5, R.id.lblJour6Lib);
        this.ressourceJourLib.put(6, R.id.lblJour7Lib);
        debutSemaine();
        finSemaine();
    }

    public void setDate(int pAnnee, int pMois, int pJour) {
        // pMois is zero-based like Calendar.MONTH, and the calendar keeps its existing time of
        // day.
        this._calendar.set(pAnnee, pMois, pJour);
        this._annee = pAnnee;
        this._mois = pMois;
        this._jour = pJour;
        this._numSemaine = Integer.valueOf(this._calendar.get(Calendar.WEEK_OF_YEAR));
        debutSemaine();
        finSemaine();
    }

    /**
     * Works on a fresh calendar, so the stored week is unchanged; the number follows the default
     * locale's week-numbering rules.
     */
    public int semaineSuivante() {
        Calendar _cal = Calendar.getInstance();
        _cal.set(this._annee, this._mois, this._jour);
        _cal.add(Calendar.WEEK_OF_YEAR, 1);
        return _cal.get(Calendar.WEEK_OF_YEAR);
    }

    public int semainePrecedente() {
        Calendar _cal = Calendar.getInstance();
        _cal.set(this._annee, this._mois, this._jour);
        _cal.add(Calendar.WEEK_OF_YEAR, -1);
        return _cal.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * pJour 1 gives the start Monday and 7 the Sunday, with 0 read as 7. Because the calendar is
     * lenient, overflowing days roll into the next month: a start of 29 April with pJour 4 gives
     * day 32, read as 2 May.
     */
    public Calendar getJour(Integer pJour) {
        Calendar jour = Calendar.getInstance();
        jour.set(Calendar.YEAR, this._debAnnee.intValue());
        jour.set(Calendar.MONTH, this._debMois.intValue());
        if (pJour.intValue() == 0) {
            pJour = 7;
        }
        jour.set(Calendar.DAY_OF_MONTH, (this._debJour.intValue() + pJour.intValue()) - 1);
        return jour;
    }

    private void debutSemaine() {
        Calendar debut = Calendar.getInstance();
        debut.set(this._annee, this._mois, this._jour);
        this._numJour = Integer.valueOf(debut.get(Calendar.DAY_OF_WEEK));
        // Sunday counts as the last day of the week
        int jourSemaine = this._numJour.intValue() == Calendar.SUNDAY ? 8 : this._numJour.intValue();
        // Worked example: a Wednesday (4) moves by 2 - 4 = -2 days to Monday, and a Sunday (8)
        // moves by -6 days to the Monday before it.
        debut.add(Calendar.DAY_OF_MONTH, this._premierJour.intValue() - jourSemaine);
        this._debSem = Long.valueOf(Long.parseLong(this.pattern.format(debut.getTime())));
        this._debAnnee = Integer.valueOf(debut.get(Calendar.YEAR));
        this._debMois = Integer.valueOf(debut.get(Calendar.MONTH));
        this._debJour = Integer.valueOf(debut.get(Calendar.DAY_OF_MONTH));
    }

    private void finSemaine() {
        Calendar fin = Calendar.getInstance();
        fin.set(Calendar.YEAR, this._debAnnee.intValue());
        fin.set(Calendar.MONTH, this._debMois.intValue());
        fin.set(Calendar.DAY_OF_MONTH, this._debJour.intValue());
        // Six days after the Monday is the Sunday; add carries the date across month and year
        // ends.
        fin.add(Calendar.DAY_OF_MONTH, 6);
        this._finSem = Long.valueOf(Long.parseLong(this.pattern.format(fin.getTime())));
        this._finAnnee = Integer.valueOf(fin.get(Calendar.YEAR));
        this._finMois = Integer.valueOf(fin.get(Calendar.MONTH));
        this._finJour = Integer.valueOf(fin.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Reads no stored state; the returned calendar keeps the current time of day.
     */
    public Calendar premierHebdo(Integer pAnnee, Integer pMois, Integer pJour) {
        Calendar vCal = Calendar.getInstance();
        vCal.set(Calendar.YEAR, pAnnee.intValue());
        vCal.set(Calendar.MONTH, pMois.intValue());
        vCal.set(Calendar.DAY_OF_MONTH, pJour.intValue());
        return vCal;
    }
}
