/*
 * Orders CommandeSynthese.StaModele rows by a single column, named as a string when the comparator
 * is built. The label and the three percentage fields use their own compareTo, so they sort
 * ascending. The three quantity fields sort descending. A column name that matches none of the
 * tested names makes every pair compare equal.
 */
package com.galmevik.softwearpad;

import java.util.Comparator;

public class sortStat implements Comparator<CommandeSynthese.StaModele>
{
    // spécifie la colonne à trier
    private String colonne;

    // Constructeur par défaut
    public sortStat()
    {
        // Code par défaut
        this.colonne = "Libelle";
    }

    // Constructeur avec la colonne à trier
    public sortStat(String colonne)
    {
        // colonne must match one of the exact, case-sensitive names tested in compare.
        this.colonne = colonne;
    }

    @Override
    public int compare(CommandeSynthese.StaModele e1, CommandeSynthese.StaModele e2)
    {
        int intRes = 0;
        // Trie sur le champ Libelle
        if (this.colonne.equals("Libelle")) {
            return e1.Libelle.compareTo(e2.Libelle);
        }
        if (this.colonne.equals("HIT_SECTEUR_QTE")) {
            // A larger quantity returns -1 so it sorts first: 12 against 5 gives -1, and 5 against
            // 12 gives 1.
            intRes = (e1.HitSecteurQte > e2.HitSecteurQte) ? -1 : 0;
            intRes = (e1.HitSecteurQte < e2.HitSecteurQte) ? 1 : intRes;
            intRes = (e1.HitSecteurQte == e2.HitSecteurQte) ? 0 : intRes;
        }
        if (this.colonne.equals("HIT_NATIONAL_QTE")) {
            intRes = (e1.HitNationalQte > e2.HitNationalQte) ? -1 : intRes;
            intRes = (e1.HitNationalQte < e2.HitNationalQte) ? 1 : intRes;
            intRes = (e1.HitNationalQte == e2.HitNationalQte) ? 0 : intRes;
        }
        if (this.colonne.equals("HIT_VENDEUR_QTE")) {
            intRes = (e1.HitVendeurQte > e2.HitVendeurQte) ? -1 : intRes;
            intRes = (e1.HitVendeurQte < e2.HitVendeurQte) ? 1 : intRes;
            intRes = (e1.HitVendeurQte == e2.HitVendeurQte) ? 0 : intRes;
        }
        if (this.colonne.equals("HIT_SECTEUR_POURC")) {
            return e1.HitSecteurPourc.compareTo(e2.HitSecteurPourc);
        }
        if (this.colonne.equals("HIT_NATIONAL_POURC")) {
            return e1.HitNationalPourc.compareTo(e2.HitNationalPourc);
        }
        if (this.colonne.equals("HIT_VENDEUR_POURC")) {
            return e1.HitVendeurPourc.compareTo(e2.HitVendeurPourc);
        }

        // Holds the quantity-column result, or stays 0 when the column name matched nothing.
        return intRes;
    }
}
