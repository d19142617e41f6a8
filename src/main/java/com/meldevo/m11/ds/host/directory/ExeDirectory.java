/*
 * Oid constant in the host directory group, named ExeDirectory.
 */
package com.meldevo.m11.ds.host.directory;

import com.meldevo.m11.arch.ObjectId;

public class ExeDirectory
{
	public static final ObjectId kOid = new ObjectId("host.directory.ExeDirectory");
}
