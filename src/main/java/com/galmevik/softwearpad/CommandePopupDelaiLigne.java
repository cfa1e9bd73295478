/*
 * Declares an empty class with no members or behaviour.
 */
package com.galmevik.softwearpad;

public class CommandePopupDelaiLigne {
}
