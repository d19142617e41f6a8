/*
 * Holds the single ObjectId constant, built from its dotted path, naming this event.
 */
package com.meldevo.m11.ds.events.flexEvents.powerSource.powerModule;

import com.meldevo.m11.arch.ObjectId;

public class PowerModuleAdded
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.powerSource.powerModule.PowerModuleAdded");
}
