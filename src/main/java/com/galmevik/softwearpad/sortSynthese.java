package com.galmevik.softwearpad;

import java.util.Comparator;

/**
 * Orders article grid rows by the column named at construction, "Saisie" by default.
 */
public class sortSynthese implements Comparator<GrilleArticle>
{
    // spécifie la colonne à trier
    private String colonne;

    // Constructeur par défaut
    public sortSynthese()
    {
        // Code par défaut
        this.colonne = "Saisie";
    }

    // Constructeur avec la colonne à trier
    public sortSynthese(String colonne)
    {
        // Initialisation
        this.colonne = colonne;
    }

    @Override
    public int compare(GrilleArticle e1, GrilleArticle e2)
    {
        // Déclaration
        int intRes = 0;

        // Trie sur le champ Code
        if (this.colonne.equals("Code")) {
            return e1.Code.compareTo(e2.Code);
            // Trie sur le champ Libelle
        }
        if (this.colonne.equals("Libelle")) {
            return e1.Libelle.compareTo(e2.Libelle);
            // Trie sur le champ CodeArticle
        }
        // "CodeArticle" and "LibelleArticle" sort on the same fields as "Code" and "Libelle".
        if (this.colonne.equals("CodeArticle")) {
            return e1.Code.compareTo(e2.Code);
            // Trie sur le champ LibelleArticle
        }
        if (this.colonne.equals("LibelleArticle")) {
            return e1.Libelle.compareTo(e2.Libelle);
            // Trie sur le champ CodeModele
        }
        if (this.colonne.equals("CodeModele")) {
            return e1.CodeModele.compareTo(e2.CodeModele);
            // Trie sur le champ LibelleModele
        }
        if (this.colonne.equals("LibelleModele")) {
            return e1.LibelleModele.compareTo(e2.LibelleModele);
            // Trie sur le champ Libelle coloris
        }
        // Rows without a coloris label sort before those that have one; two such rows
        // compare as equal (0) and keep their relative place.
        if (this.colonne.equals("LibelleColoris")) {
            if (e1.LIG == null || e2.LIG == null) {
                return (e1.LIG == null ? 0 : 1) - (e2.LIG == null ? 0 : 1);
            }
            return e1.LIG.compareTo(e2.LIG);
            // Trie sur le champ Group Pdf
        }
        if (this.colonne.equals("GroupPdf") && e1.GroupPdf != null && e2.GroupPdf != null) {
            return e1.GroupPdf.compareTo(e2.GroupPdf);
        }
        // Trie sur le champ DateLivraison
        if (this.colonne.equals("DateLivraison")) {
            // Delivery delay sorts ascending, so the shortest delay comes first.
            intRes = (e1.Delai > e2.Delai) ? 1 : intRes;
            intRes = (e1.Delai < e2.Delai) ? -1 : intRes;
            intRes = (e1.Delai == e2.Delai) ? 0 : intRes;
        }
        // Trie sur le champ Saisie
        if (this.colonne.equals("Saisie")) {
            // Entry order sorts descending: Ligne 7 against 3 returns -1, so the most recently
            // entered line comes first.
            intRes = (e1.Ligne > e2.Ligne) ? -1 : intRes;
            intRes = (e1.Ligne < e2.Ligne) ? 1 : intRes;
            intRes = (e1.Ligne == e2.Ligne) ? 0 : intRes;
        }
        // Trie sur le champ HitVendeur
        if (this.colonne.equals("HitVendeur")) {
            // The three hit columns sort ascending, so the lowest value comes first.
            intRes = (e1.HitVendeur > e2.HitVendeur) ? 1 : intRes;
            intRes = (e1.HitVendeur < e2.HitVendeur) ? -1 : intRes;
            intRes = (e1.HitVendeur == e2.HitVendeur) ? 0 : intRes;
        }
        // Trie sur le champ HitSecteur
        if (this.colonne.equals("HitSecteur")) {
            intRes = (e1.HitSecteur > e2.HitSecteur) ? 1 : intRes;
            intRes = (e1.HitSecteur < e2.HitSecteur) ? -1 : intRes;
            intRes = (e1.HitSecteur == e2.HitSecteur) ? 0 : intRes;
        }
        // Trie sur le champ HitNational
        if (this.colonne.equals("HitNational")) {
            intRes = (e1.HitNational > e2.HitNational) ? 1 : intRes;
            intRes = (e1.HitNational < e2.HitNational) ? -1 : intRes;
            intRes = (e1.HitNational == e2.HitNational) ? 0 : intRes;
        }

        // Retour de la méthode
        return intRes;

    }

}
