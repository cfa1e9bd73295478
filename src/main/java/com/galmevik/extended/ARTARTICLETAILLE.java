/*
 * Declares an empty subclass of ART_ARTICLE_TAILLE that adds no members.
 */
package com.galmevik.extended;

import com.galmevik.scjentity.ART_ARTICLE_TAILLE;

public class ARTARTICLETAILLE extends ART_ARTICLE_TAILLE {

}
