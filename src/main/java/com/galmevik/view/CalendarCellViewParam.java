/*
 * Empty marker interface: it declares no methods for implementers to provide.
 */
package com.galmevik.view;

public interface CalendarCellViewParam {
}
