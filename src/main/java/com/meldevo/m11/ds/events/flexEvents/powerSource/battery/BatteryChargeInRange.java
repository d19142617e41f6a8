/*
 * Event oid whose arrival from a unit, in the tests, clears aggregated BatteryDischarged.
 */
package com.meldevo.m11.ds.events.flexEvents.powerSource.battery;

import com.meldevo.m11.arch.ObjectId;

public class BatteryChargeInRange
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.powerSource.battery.BatteryChargeInRange");
}
