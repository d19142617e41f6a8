/*
 * Holds the single ObjectId constant, built from its dotted path, naming this event.
 */
package com.meldevo.m11.ds.events.flexEvents.powerSource.redundancy;

import com.meldevo.m11.arch.ObjectId;

public class MinimumRedundancyRegained
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.powerSource.redundancy.MinimumRedundancyRegained");
}
