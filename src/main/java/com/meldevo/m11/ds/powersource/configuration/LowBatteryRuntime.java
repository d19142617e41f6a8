/*
 * Holds the ObjectId constant, built from its dotted path, for this setting.
 */
package com.meldevo.m11.ds.powersource.configuration;

import com.meldevo.m11.arch.ObjectId;

public class LowBatteryRuntime
{
	public static final ObjectId kOid = new ObjectId("powersource.configuration.LowBatteryRuntime");
}
