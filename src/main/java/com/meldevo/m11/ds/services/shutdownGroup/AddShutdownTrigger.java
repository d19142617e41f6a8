/*
 * Oid constant in the shutdown group for adding a shutdown trigger.
 */
package com.meldevo.m11.ds.services.shutdownGroup;

import com.meldevo.m11.arch.ObjectId;

public class AddShutdownTrigger
{
	public static final ObjectId kOid = new ObjectId("services.shutdownGroup.AddShutdownTrigger");
}
