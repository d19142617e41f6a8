package com.meldevo.m11.arch.storage;

import com.meldevo.m11.arch.component.ComponentID;

/**
 * Keeps each component's values across runs; readData gives null where
 * nothing is stored.
 */
public interface IPermanentStorage
{
	public Object readData(ComponentID aComponentID, String aName);

	public void writeData(ComponentID aComponentID, String aName, Object aValue);
}
