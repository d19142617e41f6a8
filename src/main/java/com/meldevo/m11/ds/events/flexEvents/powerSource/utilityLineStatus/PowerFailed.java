/*
 * Event oid the aggregator reports while any unit runs on battery.
 */
package com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus;

import com.meldevo.m11.arch.ObjectId;

public class PowerFailed
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.powerSource.utilityLineStatus.PowerFailed");
}
