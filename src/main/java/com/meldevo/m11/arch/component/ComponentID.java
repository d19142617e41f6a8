/*
 * Wraps a string id so that equality and hash code come from the string alone; two ComponentIDs
 * built from equal text act as the same key.
 */
package com.meldevo.m11.arch.component;

import java.io.Serializable;

/**
 * The name under which a component keeps its data.
 */
public class ComponentID implements Serializable
{
	private String theID;

	public ComponentID(String anID)
	{
		theID = anID;
	}

	public boolean equals(Object anObject)
	{
		// A null id makes equals and hashCode throw NullPointerException.
		return (anObject instanceof ComponentID) && theID.equals(((ComponentID) anObject).theID);
	}

	public int hashCode()
	{
		return theID.hashCode();
	}

	public String toString()
	{
		return theID;
	}
}
