package com.meldevo.m11.arch;

import java.io.Serializable;

/**
 * The identifier of a variable, an event or an interface: the dotted path
 * of its data dictionary class below com.meldevo.m11.ds.
 */
public class ObjectId implements Serializable
{
	private static final String kSeparator = "\\.";

	private String theOid;

	public ObjectId(String anOid)
	{
		theOid = anOid;
	}

	/**
	 * Compares the dot-separated parts left to right; where one oid is
	 * the start of the other, the longer is greater.
	 */
	public boolean isGreaterThan(ObjectId anObjectId)
	{
		String[] theseParts = theOid.split(kSeparator);
		String[] thoseParts = anObjectId.theOid.split(kSeparator);

		for (int i = 0; i < theseParts.length && i < thoseParts.length; i++)
		{
			int aComparison = theseParts[i].compareTo(thoseParts[i]);
			if (aComparison != 0)
				return aComparison > 0;
		}

		return theseParts.length > thoseParts.length;
	}

	public boolean equals(Object anObject)
	{
		return (anObject instanceof ObjectId) && theOid.equals(((ObjectId) anObject).theOid);
	}

	public int hashCode()
	{
		return theOid.hashCode();
	}

	public String toString()
	{
		return theOid;
	}
}
