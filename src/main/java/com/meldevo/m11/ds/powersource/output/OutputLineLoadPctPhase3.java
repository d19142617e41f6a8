/*
 * Holds the ObjectId constant, built from its dotted path, for this data point.
 */
package com.meldevo.m11.ds.powersource.output;

import com.meldevo.m11.arch.ObjectId;

public class OutputLineLoadPctPhase3
{
	public static final ObjectId kOid = new ObjectId("powersource.output.OutputLineLoadPctPhase3");
}
