/*
 * Maps one SVC_SUIVI_CLIENT row onto a ScjEntity subclass whose state is entirely public boxed
 * fields that callers read and write directly. Only ID_SUIVI is annotated as primary key. Other id
 * fields, such as ID_SUIVI_PARENT, ID_SUIVI_INITIAL and ID_CLIENT, carry no annotation here.
 * ID_DOMAINE_TYPE_ACTION and ID_DOMAINE_TYPE_CONTACT have the same names as the key fields of
 * SVC_TYPE_ACTION and SVC_TYPE_CONTACT. Instances come from the no-argument, key-only or
 * 28-argument constructor.
 */
package com.galmevik.scjentity;

import com.galmevik.linq.Column;
import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

@Table (name = "SVC_SUIVI_CLIENT")
public class SVC_SUIVI_CLIENT extends ScjEntity<SVC_SUIVI_CLIENT>
{
public SVC_SUIVI_CLIENT() {}
// Fills just ID_SUIVI; the other 27 fields remain null.
public SVC_SUIVI_CLIENT(Integer ID_SUIVI)
{
this.ID_SUIVI = ID_SUIVI;
}
// Assigns all 28 arguments in declaration order, with no validation. Runs of same-typed parameters
// make a swapped argument compile silently: the four Integers from ID_SUIVI to ID_VENDEUR, the
// three from ID_DOMAINE_TYPE_ACTION to ID_CLIENT, and the four String SUI_INFO values.
public SVC_SUIVI_CLIENT(Integer ID_SUIVI, Integer ID_SUIVI_PARENT, Integer ID_SUIVI_INITIAL, Integer ID_VENDEUR, Long SUI_DATE_ACTION, Integer ID_DOMAINE_TYPE_ACTION, Integer ID_DOMAINE_TYPE_CONTACT, Integer ID_CLIENT, String SUI_CONTACT, String SUI_COMMENTAIRE, String SUI_OBJET, Boolean SUI_VISITE, String SUI_INFO1, String SUI_INFO2, String SUI_INFO3, String SUI_INFO4, Boolean SUI_ANNULER, Integer ID_VENDEUR_AJOUT, Long SUI_DATE_HEURE_AJOUT, Integer ID_VENDEUR_MODIF, Long SUI_DATE_HEURE_MODIF, Long DATE_CREATION, Integer SITE_CREATION, Long DATE_MOV, Integer SITE_MOV, String CODE_MOV, Long DATE_INTEGRATION, Boolean ARCHIVE)
{
this.ID_SUIVI = ID_SUIVI;
this.ID_SUIVI_PARENT = ID_SUIVI_PARENT;
this.ID_SUIVI_INITIAL = ID_SUIVI_INITIAL;
this.ID_VENDEUR = ID_VENDEUR;
this.SUI_DATE_ACTION = SUI_DATE_ACTION;
this.ID_DOMAINE_TYPE_ACTION = ID_DOMAINE_TYPE_ACTION;
this.ID_DOMAINE_TYPE_CONTACT = ID_DOMAINE_TYPE_CONTACT;
this.ID_CLIENT = ID_CLIENT;
this.SUI_CONTACT = SUI_CONTACT;
this.SUI_COMMENTAIRE = SUI_COMMENTAIRE;
this.SUI_OBJET = SUI_OBJET;
this.SUI_VISITE = SUI_VISITE;
this.SUI_INFO1 = SUI_INFO1;
this.SUI_INFO2 = SUI_INFO2;
this.SUI_INFO3 = SUI_INFO3;
this.SUI_INFO4 = SUI_INFO4;
this.SUI_ANNULER = SUI_ANNULER;
this.ID_VENDEUR_AJOUT = ID_VENDEUR_AJOUT;
this.SUI_DATE_HEURE_AJOUT = SUI_DATE_HEURE_AJOUT;
this.ID_VENDEUR_MODIF = ID_VENDEUR_MODIF;
this.SUI_DATE_HEURE_MODIF = SUI_DATE_HEURE_MODIF;
this.DATE_CREATION = DATE_CREATION;
this.SITE_CREATION = SITE_CREATION;
this.DATE_MOV = DATE_MOV;
this.SITE_MOV = SITE_MOV;
this.CODE_MOV = CODE_MOV;
this.DATE_INTEGRATION = DATE_INTEGRATION;
this.ARCHIVE = ARCHIVE;
}

@Column (name = "ID_SUIVI", primarykey = true)
public Integer ID_SUIVI;
public Integer ID_SUIVI_PARENT;
public Integer ID_SUIVI_INITIAL;
public Integer ID_VENDEUR;
// SUI_DATE_ACTION and the other date fields are Long values, not date objects.
public Long SUI_DATE_ACTION;
public Integer ID_DOMAINE_TYPE_ACTION;
public Integer ID_DOMAINE_TYPE_CONTACT;
public Integer ID_CLIENT;
public String SUI_CONTACT;
public String SUI_COMMENTAIRE;
public String SUI_OBJET;
// SUI_VISITE, and SUI_ANNULER below, are Boolean objects. Null is a third state besides true and
// false, and unboxing a null to boolean throws NullPointerException.
public Boolean SUI_VISITE;
public String SUI_INFO1;
public String SUI_INFO2;
public String SUI_INFO3;
public String SUI_INFO4;
public Boolean SUI_ANNULER;
public Integer ID_VENDEUR_AJOUT;
public Long SUI_DATE_HEURE_AJOUT;
public Integer ID_VENDEUR_MODIF;
public Long SUI_DATE_HEURE_MODIF;
public Long DATE_CREATION;
public Integer SITE_CREATION;
public Long DATE_MOV;
public Integer SITE_MOV;
public String CODE_MOV;
public Long DATE_INTEGRATION;
public Boolean ARCHIVE;


}
