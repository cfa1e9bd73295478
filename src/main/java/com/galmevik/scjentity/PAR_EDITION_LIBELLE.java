package com.galmevik.scjentity;

import com.galmevik.linq.ScjEntity;

/**
 * Declares no fields or constructors, so only the implicit no-argument constructor exists.
 */
public class PAR_EDITION_LIBELLE extends ScjEntity<PAR_EDITION_LIBELLE> {
}
