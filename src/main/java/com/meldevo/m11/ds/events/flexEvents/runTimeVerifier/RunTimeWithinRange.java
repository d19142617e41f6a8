/*
 * Holds the one ObjectId constant, built from its dotted path, for this event.
 */
package com.meldevo.m11.ds.events.flexEvents.runTimeVerifier;

import com.meldevo.m11.arch.ObjectId;

public class RunTimeWithinRange
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.runTimeVerifier.RunTimeWithinRange");
}
