/*
 * Oid constant in the capabilities subgroup of the shutdown group.
 */
package com.meldevo.m11.ds.services.shutdownGroup.capabilitiesGroup;

import com.meldevo.m11.arch.ObjectId;

public class OSshutdown
{
	public static final ObjectId kOid = new ObjectId("services.shutdownGroup.capabilitiesGroup.OSshutdown");
}
