/*
 * Runtime field annotation that pairs an entity field with a column name; ScjEntity.getPrimaryKey
 * reads name and primarykey.
 */
package com.galmevik.linq;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface Column {
	public String name();
	public boolean primarykey() default false;
	public boolean unique() default false;
}
