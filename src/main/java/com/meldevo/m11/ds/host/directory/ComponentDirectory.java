/*
 * Oid constant in the host directory group for the component directory.
 */
package com.meldevo.m11.ds.host.directory;

import com.meldevo.m11.arch.ObjectId;

public class ComponentDirectory
{
	public static final ObjectId kOid = new ObjectId("host.directory.ComponentDirectory");
}
