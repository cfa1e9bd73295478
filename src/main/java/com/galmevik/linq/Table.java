/*
 * Runtime annotation naming the table; insertSQL and updateSQL read it from the entity's
 * superclass.
 */
package com.galmevik.linq;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Table {
	public String name();
}
