/*
 * Internal event oid constant for a shutdown in progress, matched by text.
 */
package com.meldevo.m11.ds.events.internalEvents.shutdown;

import com.meldevo.m11.arch.ObjectId;

public class ShutdownInProgress
{
	public static final ObjectId kOid = new ObjectId("events.internalEvents.shutdown.ShutdownInProgress");
}
