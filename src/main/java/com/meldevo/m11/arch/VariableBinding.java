/*
 * Pairs a variable's ObjectId with a value; toString joins them as oid=value, so an oid a.b with
 * value 5 prints as a.b=5.
 */
package com.meldevo.m11.arch;

import java.io.Serializable;

/**
 * A value bound to the ObjectId of its variable.
 */
public class VariableBinding implements Serializable
{
	/**
	 * Protected so that subclasses can change the binding; GetResult writes theValue through its
	 * setValue.
	 */
	protected ObjectId	theObjectId;
	protected Object	theValue;

	public VariableBinding(ObjectId anObjectId, Object aValue)
	{
		theObjectId = anObjectId;
		theValue = aValue;
	}

	public ObjectId getObjectId()
	{
		return theObjectId;
	}

	public Object getValue()
	{
		return theValue;
	}

	public String toString()
	{
		return theObjectId + "=" + theValue;
	}
}
