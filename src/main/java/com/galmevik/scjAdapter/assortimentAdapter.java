/*
 * Declares an empty public adapter class with no members.
 */
package com.galmevik.scjAdapter;

public class assortimentAdapter
{
}
