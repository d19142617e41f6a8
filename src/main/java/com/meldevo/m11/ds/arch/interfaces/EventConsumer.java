/*
 * Shared ObjectId for the event consumer interface, matched by its dotted text.
 */
package com.meldevo.m11.ds.arch.interfaces;

import com.meldevo.m11.arch.ObjectId;

public class EventConsumer
{
	public static final ObjectId kOid = new ObjectId("arch.interfaces.EventConsumer");
}
