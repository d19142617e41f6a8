/*
 * Holds the single ObjectId constant, built from its dotted path, identifying this flex event.
 */
package com.meldevo.m11.ds.events.flexEvents.powerSource.loadCapability;

import com.meldevo.m11.arch.ObjectId;

public class MinimumLoadCapabilityRegained
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.powerSource.loadCapability.MinimumLoadCapabilityRegained");
}
