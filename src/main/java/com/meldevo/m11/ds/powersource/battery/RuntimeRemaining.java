/*
 * Holds the ObjectId constant, built from its dotted path, for this data point.
 */
package com.meldevo.m11.ds.powersource.battery;

import com.meldevo.m11.arch.ObjectId;

public class RuntimeRemaining
{
	public static final ObjectId kOid = new ObjectId("powersource.battery.RuntimeRemaining");
}
