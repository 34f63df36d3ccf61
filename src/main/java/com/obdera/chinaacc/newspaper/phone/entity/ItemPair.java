/*
 * A plain name/value pair whose public fields are assigned directly.
 */
package com.obdera.chinaacc.newspaper.phone.entity;

public class ItemPair {

	public String name;

	public String value;
}
