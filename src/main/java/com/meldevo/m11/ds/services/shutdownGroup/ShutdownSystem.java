/*
 * Holds the ObjectId constant, built from its dotted path, for this service point.
 */
package com.meldevo.m11.ds.services.shutdownGroup;

import com.meldevo.m11.arch.ObjectId;

public class ShutdownSystem
{
	public static final ObjectId kOid = new ObjectId("services.shutdownGroup.ShutdownSystem");
}
