/*
 * Event oid constant announcing that a shutdown was canceled.
 */
package com.meldevo.m11.ds.events.flexEvents.shutdown;

import com.meldevo.m11.arch.ObjectId;

public class ShutdownCanceled
{
	public static final ObjectId kOid = new ObjectId("events.flexEvents.shutdown.ShutdownCanceled");
}
