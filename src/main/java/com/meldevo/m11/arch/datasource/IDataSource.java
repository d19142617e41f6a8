/*
 * Declares reads and writes of variables by ObjectId, plus the listing of the oids a source
 * answers for. Each read gives a GetResult and each write gives a SetResult, and every call may
 * throw InvalidObjectIdException or CommunicationException.
 */
package com.meldevo.m11.arch.datasource;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;

import java.util.Enumeration;

/**
 * Gives and takes the values of the variables that it supports.
 */
public interface IDataSource
{
	public GetResult get(ObjectId anObjectId) throws InvalidObjectIdException, CommunicationException;

	public GetResult get(ObjectId anObjectId, int aModifier) throws InvalidObjectIdException, CommunicationException;

	/**
	 * Only this read by key value, besides set, also declares InvalidValueException.
	 */
	public GetResult get(ObjectId anObjectId, Object aKeyValue)
		throws InvalidObjectIdException, CommunicationException, InvalidValueException;

	public SetResult set(ObjectId anObjectId, Object aValue)
		throws InvalidValueException, InvalidObjectIdException, CommunicationException;

	/**
	 * In DataAggregatorRuleManager this is the key set of its rule table.
	 */
	public Enumeration getSupportedOids();
}
