package com.galmevik.scjentity;

import com.galmevik.linq.ScjEntity;
import com.galmevik.linq.Table;

/**
 * Declares no fields or constructors, so only the implicit no-argument constructor exists.
 */
@Table(name = "PAR_EDITION_LIBELLE")
public class PAR_EDITION_LIBELLE extends ScjEntity<PAR_EDITION_LIBELLE> {
}
