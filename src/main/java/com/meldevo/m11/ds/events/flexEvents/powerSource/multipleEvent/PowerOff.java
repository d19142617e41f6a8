/*
 * Holds the one ObjectId constant, built from its dotted path, for this event.
 */
package com.meldevo.m11.ds.events.flexEvents.powerSource.multipleEvent;

import com.meldevo.m11.arch.ObjectId;

public class PowerOff
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.powerSource.multipleEvent.PowerOff");
}
