package com.galmevik.workclass;

import com.galmevik.extended.VDRAGENDA;
import com.galmevik.linq.ListOfscjEntity;
import com.galmevik.listofextended.ListOfVDRAGENDA;

public class AGENDA {
    // Liste des rendez-vous
    public ListOfscjEntity<VDRAGENDA> rdvs;
    // n° vendeur
    public Integer vendeur;

    /**
     * Loads the seller's appointments between dateDebut and dateFin once, at construction.
     */
    public AGENDA(int vendeur, Long dateDebut, Long dateFin) {
        this.vendeur = vendeur;
        // Chargement de la liste des rendez-vous du vendeur
        this.rdvs = new ListOfVDRAGENDA(vendeur, dateDebut, dateFin);
    }

    /**
     * Linear search on ID_AGENDA that returns null when no loaded appointment matches.
     */
    public VDRAGENDA getRdv(Integer code) {
        for (VDRAGENDA rdv : this.rdvs.getAllValue()) {
            if (rdv.ID_AGENDA.equals(code)) {
                return rdv;
            }
        }
        return null;
    }

    /**
     * The code must match a loaded appointment. minute is the new start time in minutes since
     * midnight, and date becomes both the start and the end date. The duration is kept, but the
     * end is capped at 23:45 on the same day:
     * 09:30–10:15 moved to minute 840 becomes 14:00–14:45.
     */
    public void deplacerRdv(String code, double minute, String date) {
        Integer codeRdv = Integer.parseInt(code);
        VDRAGENDA rdv =  getRdv(codeRdv);

        // On déplace le rendez-vous virtuellement
        rdv.AGE_DATE_DEBUT = date;
        rdv.AGE_DATE_FIN = date;

        // Calcul de la durée du rendez-vous
        String tmp = rdv.AGE_HEURE_DEBUT;
        String[] hd = tmp.split(":");
        tmp = rdv.AGE_HEURE_FIN;
        String[] hf = tmp.split(":");
        int minuteFinRdv = (Integer.valueOf(hf[0]) * 60) + Integer.valueOf(hf[1]);
        int minuteDebutRdv = (Integer.valueOf(hd[0]) * 60) + Integer.valueOf(hd[1]);
        double duree = minuteFinRdv - minuteDebutRdv;

        // Nouvelle heure de fin de rdv
        double finRdv = duree + minute;
        if (finRdv > 23 * 60 + 45) {
            finRdv = 23 * 60 + 45;
        }
        // Splits the minutes into hours and a remainder: 885 gives 14 and 45.
        double rst = finRdv % 60;
        Integer min = (int)rst;
        Integer heure = (int) (finRdv - min) / 60;
        String heureFin, minuteFin;

        // Pads to two digits so that the value keeps the "HH:MM" format that is split above.
        if (heure < 10) {
            heureFin = "0" + String.valueOf(heure);
        } else {
            heureFin = String.valueOf(heure);
        }
        if (min < 10) {
            minuteFin = "0" + String.valueOf(min);
        } else {
            minuteFin = String.valueOf(min);
        }

        // Nouvelle heure de début du rdv
        duree = minute % 60;
        min = (int) duree;
        heure = (int) (minute - min) / 60;
        String heureDebut, minuteDebut;
        if (heure < 10) {
            heureDebut = "0" + String.valueOf(heure);
        } else {
            heureDebut = String.valueOf(heure);
        }
        if (min < 10) {
            minuteDebut = "0" + String.valueOf(min);
        } else {
            minuteDebut = String.valueOf(min);
        }
        rdv.AGE_HEURE_DEBUT = heureDebut + ":" + minuteDebut;
        rdv.AGE_HEURE_FIN = heureFin + ":" + minuteFin;

        // changer le statut du rdv
        rdv.CODE_MOV = "M";
        rdv.etatDroid = "M";
        rdv.submitChange();

        // Mise à jour du suivi
        rdv.gererSuivi();
    }

    public void supprimerRdv(Integer code) {
        VDRAGENDA rdv = getRdv(code);

        // changer le statut du rdv
        rdv.CODE_MOV = "S";
        rdv.etatDroid = "S";
        rdv.submitChange();

        // Mise à jour du suivi
        rdv.gererSuivi();

    }
}
