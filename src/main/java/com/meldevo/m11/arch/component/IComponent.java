/*
 * Declares one lookup that gives an object for an interface ObjectId and may throw
 * InvalidObjectIdException.
 */
package com.meldevo.m11.arch.component;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;

public interface IComponent
{
	public Object getInstanceOf(ObjectId anInterfaceID) throws InvalidObjectIdException;
}
