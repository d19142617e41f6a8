package com.meldevo.m11.components.PSAggregator;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.RegistrationException;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.arch.event.IEventConsumer;
import com.meldevo.m11.arch.event.IEventProducer;

import java.util.Iterator;
import java.util.Vector;

/////////////////////////////////////////////////////////////
// NAME: EventAggregatorRuleManager.java
// PURPOSE:
// The rule engine of the PSAggregator. It takes the events
// of each power source, feeds each to the event rules that
// consume its oid, then calculates every rule in the order
// they were added. The rules dispatch the events of the
// whole power system to the consumers registered here.
/////////////////////////////////////////////////////////////

public class EventAggregatorRuleManager implements IEventProducer
{
	private Vector thePowerSources;						// IEventProducer and IDataSource of each unit
	private Vector theEventRules	= new Vector();		// IEventRule
	private Vector theRules			= new Vector();		// IRule
	private Vector theEventConsumers = new Vector();	// IEventConsumer

	public EventAggregatorRuleManager(Vector aPowerSources) throws RegistrationException
	{
		thePowerSources = aPowerSources;

		for (int i = 0; i < aPowerSources.size(); i++)
		{
			((IEventProducer) aPowerSources.elementAt(i)).registerEventConsumer(new PowerSourceConsumer(i));
		}
	}

	public void addEventRule(IEventRule aRule)
	{
		theEventRules.addElement(aRule);
	}

	public void addRule(IRule aRule)
	{
		theRules.addElement(aRule);
	}

	/**
	 * Feeds an event of power source aPSIndex to the event rules that
	 * consume it, then calculates every rule.
	 */
	public void update(Event anEvent, int aPSIndex)
	{
		for (int r = 0; r < theEventRules.size(); r++)
		{
			IEventRule aRule = (IEventRule) theEventRules.elementAt(r);
			Iterator aConsumedEvents = aRule.getConsumedEvents();

			while (aConsumedEvents.hasNext())
			{
				if (anEvent.getObjectId().equals(aConsumedEvents.next()))
					aRule.update(anEvent, aPSIndex);
			}
		}

		for (int r = 0; r < theRules.size(); r++)
		{
			((IRule) theRules.elementAt(r)).calculate();
		}
	}

	/**
	 * Gives an event of the power system to every registered consumer.
	 */
	public void dispatchEvent(Event anEvent)
	{
		for (int c = 0; c < theEventConsumers.size(); c++)
		{
			((IEventConsumer) theEventConsumers.elementAt(c)).update(anEvent);
		}
	}

	/**
	 * The value of anOid at power source aPSIndex.
	 */
	public Object dataBusGet(int aPSIndex, ObjectId anOid) throws InvalidObjectIdException, CommunicationException
	{
		return ((IDataSource) thePowerSources.elementAt(aPSIndex)).get(anOid).getValue();
	}

	/***********************************************
	* Implementation of IEventProducer interface
	***********************************************/
	public void registerEventConsumer(IEventConsumer aConsumer) throws RegistrationException
	{
		theEventConsumers.addElement(aConsumer);
	}

	public void unRegisterEventConsumer(IEventConsumer aConsumer) throws RegistrationException
	{
		theEventConsumers.removeElement(aConsumer);
	}

	/**
	 * Takes the events of one power source, and hands them on with its index.
	 */
	private class PowerSourceConsumer implements IEventConsumer
	{
		private int theIndex;

		PowerSourceConsumer(int anIndex)
		{
			theIndex = anIndex;
		}

		public void update(Event anEvent)
		{
			EventAggregatorRuleManager.this.update(anEvent, theIndex);
		}

		public void registerEventProducer(IEventProducer anEventProducer)
		{
		}
	}
}
