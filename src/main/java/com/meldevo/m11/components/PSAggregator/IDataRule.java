/*
 * Declares a rule that serves reads and writes for the oids it lists. It is given the
 * DataAggregatorRuleManager, through which it can reach the unit data sources.
 */
package com.meldevo.m11.components.PSAggregator;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.datasource.GetResult;
import com.meldevo.m11.arch.datasource.SetResult;

import java.util.Iterator;

/**
 * A rule that gives and takes the aggregated value of the oids it lists.
 */
public interface IDataRule
{
	/**
	 * Read once, when the rule is added to DataAggregatorRuleManager; each listed oid is routed to
	 * this rule unless a later rule lists it too.
	 */
	public Iterator getOids();

	public GetResult get(ObjectId anOid) throws InvalidObjectIdException, CommunicationException;

	public GetResult get(ObjectId anOid, int aModifier) throws InvalidObjectIdException, CommunicationException;

	public GetResult get(ObjectId anOid, Object aKeyValue)
		throws InvalidObjectIdException, CommunicationException, InvalidValueException;

	public SetResult set(ObjectId anOid, Object aValue)
		throws InvalidObjectIdException, CommunicationException, InvalidValueException;

	/**
	 * PSAggregator calls this before adding the rule to the manager.
	 */
	public void setDataAggregatorRuleManager(DataAggregatorRuleManager aManager);
}
