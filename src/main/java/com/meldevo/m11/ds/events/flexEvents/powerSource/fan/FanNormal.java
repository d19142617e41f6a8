/*
 * Event oid constant for a normal fan state report.
 */
package com.meldevo.m11.ds.events.flexEvents.powerSource.fan;

import com.meldevo.m11.arch.ObjectId;

public class FanNormal
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.powerSource.fan.FanNormal");
}
