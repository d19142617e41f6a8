/*
 * Oid constant in the shutdownerlet subgroup for the time to execute.
 */
package com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup;

import com.meldevo.m11.arch.ObjectId;

public class TimeToExecute
{
	public static final ObjectId kOid = new ObjectId("services.shutdownGroup.shutdownerletGroup.TimeToExecute");
}
