/*
 * Event oid for normal humidity, kept in the temperature group of events.
 */
package com.meldevo.m11.ds.events.flexEvents.powerSource.temperature;

import com.meldevo.m11.arch.ObjectId;

public class HumidityNormal
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.powerSource.temperature.HumidityNormal");
}
