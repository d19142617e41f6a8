/*
 * Event oid whose aggregated event text names the host of a unit.
 */
package com.meldevo.m11.ds.events.flexEvents.powerSource.comm;

import com.meldevo.m11.arch.ObjectId;

public class CannotCommunicate
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.powerSource.comm.CannotCommunicate");
}
