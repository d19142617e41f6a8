/*
 * Declares the calls a host uses on a loaded component: init with its permanent storage, start and
 * stop, lookup of an interface by ObjectId, and the ComponentID it keeps its data under. Both init
 * and start may throw ComponentFailureException.
 */
package com.meldevo.m11.arch.m11component;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.component.ComponentFailureException;
import com.meldevo.m11.arch.component.ComponentID;
import com.meldevo.m11.arch.storage.IPermanentStorage;

/**
 * The lifecycle of a component that the M11 host loads.
 */
public interface IM11Component
{
	public void init(IPermanentStorage aPermanentStorage) throws ComponentFailureException;

	public void start() throws ComponentFailureException;

	public void stop();

	public Object getInterface(ObjectId anInterfaceID) throws InvalidObjectIdException;

	public ComponentID getComponentID();
}
