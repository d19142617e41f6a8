package com.meldevo.m11.arch.event;

import com.meldevo.m11.arch.IFormatter;
import com.meldevo.m11.arch.ObjectId;

import java.io.Serializable;

/**
 * An event: its ObjectId, whether it is raised (active) or cleared,
 * and the formatter that gives its text. An event is active unless
 * false is given.
 */
public class Event implements Serializable
{
	private ObjectId	theObjectId;
	private boolean		theActive;
	private IFormatter	theFormatter;

	public Event(ObjectId anObjectId)
	{
		this(anObjectId, true, null);
	}

	public Event(ObjectId anObjectId, boolean anActive)
	{
		this(anObjectId, anActive, null);
	}

	public Event(ObjectId anObjectId, IFormatter aFormatter)
	{
		this(anObjectId, true, aFormatter);
	}

	public Event(ObjectId anObjectId, boolean anActive, IFormatter aFormatter)
	{
		theObjectId = anObjectId;
		theActive = anActive;
		theFormatter = aFormatter;
	}

	public ObjectId getObjectId()
	{
		return theObjectId;
	}

	public boolean isActive()
	{
		return theActive;
	}

	public IFormatter getFormatter()
	{
		return theFormatter;
	}

	public String toString()
	{
		return theObjectId + (theActive ? " active" : " inactive");
	}
}
