/*
 * Holds the single ObjectId constant, built from its dotted path, naming this event.
 */
package com.meldevo.m11.ds.events.internalEvents.powerSource.operational;

import com.meldevo.m11.arch.ObjectId;

public class PowerSourceTurnedOn
{
	public static final ObjectId kOid = new ObjectId("events.internalEvents.powerSource.operational.PowerSourceTurnedOn");
}
