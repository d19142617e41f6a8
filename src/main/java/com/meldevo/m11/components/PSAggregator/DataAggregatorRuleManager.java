/*
 * Routes each IDataSource call to the data rule registered for its oid. Rules are indexed by every
 * oid their getOids lists, and the unit data sources are kept in the order given so that rules can
 * reach them. An oid with no rule throws InvalidObjectIdException. getSupportedOids lists exactly
 * the registered oids.
 */
package com.meldevo.m11.components.PSAggregator;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.datasource.GetResult;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.datasource.SetResult;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/////////////////////////////////////////////////////////////
// NAME: DataAggregatorRuleManager.java
// PURPOSE:
// The data source of the power system. Each get and set
// goes to the data rule that lists its oid; the rules
// reach the power sources' data sources through here.
/////////////////////////////////////////////////////////////

public class DataAggregatorRuleManager implements IDataSource
{
	private Vector		theDataSources;						// IDataSource of each unit
	/**
	 * Keyed by ObjectId, whose equals and hashCode compare the oid string; Hashtable rejects null
	 * keys and values.
	 */
	private Hashtable	theDataRules	= new Hashtable();	// ObjectId|IDataRule

	public DataAggregatorRuleManager(Vector aDataSources)
	{
		theDataSources = aDataSources;
	}

	public void addDataRule(IDataRule aRule)
	{
		Iterator allOids = aRule.getOids();

		while (allOids.hasNext())
		{
			// If a later rule lists the same oid, it replaces the earlier one for that oid.
			theDataRules.put(allOids.next(), aRule);
		}
	}

	public Vector getAllDataSources()
	{
		// The same Vector given to the constructor, not a copy.
		return theDataSources;
	}

	public IDataSource getFirstDataSource()
	{
		// Throws ArrayIndexOutOfBoundsException when there are no data sources.
		return (IDataSource) theDataSources.elementAt(0);
	}

	/***********************************************
	* Implementation of IDataSource interface
	***********************************************/
	public GetResult get(ObjectId anObjectId) throws InvalidObjectIdException, CommunicationException
	{
		// The oid, and below also the modifier or key value, are passed to the rule unchanged.
		return getRule(anObjectId).get(anObjectId);
	}

	public GetResult get(ObjectId anObjectId, int aModifier) throws InvalidObjectIdException, CommunicationException
	{
		return getRule(anObjectId).get(anObjectId, aModifier);
	}

	public GetResult get(ObjectId anObjectId, Object aKeyValue)
		throws InvalidObjectIdException, CommunicationException, InvalidValueException
	{
		return getRule(anObjectId).get(anObjectId, aKeyValue);
	}

	public SetResult set(ObjectId anObjectId, Object aValue)
		throws InvalidValueException, InvalidObjectIdException, CommunicationException
	{
		return getRule(anObjectId).set(anObjectId, aValue);
	}

	public Enumeration getSupportedOids()
	{
		// Hashtable gives no fixed order for these keys.
		return theDataRules.keys();
	}

	private IDataRule getRule(ObjectId anObjectId) throws InvalidObjectIdException
	{
		// A null oid makes Hashtable.get throw NullPointerException before the rule check.
		IDataRule aRule = (IDataRule) theDataRules.get(anObjectId);

		if (aRule == null)
			throw new InvalidObjectIdException(anObjectId + " is not aggregated");

		return aRule;
	}
}
