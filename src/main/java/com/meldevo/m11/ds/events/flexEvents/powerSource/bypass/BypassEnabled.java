/*
 * Event oid the aggregator reports while any unit has bypass enabled.
 */
package com.meldevo.m11.ds.events.flexEvents.powerSource.bypass;

import com.meldevo.m11.arch.ObjectId;

public class BypassEnabled
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.powerSource.bypass.BypassEnabled");
}
