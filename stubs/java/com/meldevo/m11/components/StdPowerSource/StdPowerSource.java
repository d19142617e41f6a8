/*
 * STAND-IN for a UPS power source of the M11 agent (a device and its driver,
 * which are not this project): it keeps the values set on it and raises or
 * clears the events it is told to, as one UPS on this machine's loopback address.
 */
package com.meldevo.m11.components.StdPowerSource;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.component.ComponentID;
import com.meldevo.m11.arch.datasource.GetResult;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.datasource.SetResult;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.arch.event.IEventConsumer;
import com.meldevo.m11.arch.event.IEventProducer;
import com.meldevo.m11.arch.storage.IPermanentStorage;
import com.meldevo.m11.components.PSAggregator.RawFormatter;
import com.meldevo.m11.ds.powersource.communication.tcpip.IpAddress;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class StdPowerSource implements IEventProducer, IDataSource
{
	private static final String kComponentID = "StdPowerSource";
	private static final String kHostAddressName = ".PowerSourceHostAddress";

	private int			theNumber;
	private Hashtable	theValues			= new Hashtable();	// ObjectId|Object
	private Vector		theEventConsumers	= new Vector();		// IEventConsumer

	/**
	 * Records its address in the permanent storage as the aNumber'th power source.
	 */
	public StdPowerSource(int aNumber, IPermanentStorage aPermanentStorage)
	{
		InetAddress anAddress = InetAddress.getLoopbackAddress();

		theNumber = aNumber;
		theValues.put(IpAddress.kOid, anAddress);
		aPermanentStorage.writeData(new ComponentID(kComponentID), aNumber + kHostAddressName, anAddress);
	}

	/**
	 * Raises (anActive) or clears the event anOid, and hands it to every consumer.
	 */
	public void raiseEvent(ObjectId anOid, boolean anActive)
	{
		String aName = anOid.toString().substring(anOid.toString().lastIndexOf('.') + 1);
		Event anEvent = new Event(anOid, anActive, new RawFormatter("UPS " + theNumber + " reports " + aName));

		for (int c = 0; c < theEventConsumers.size(); c++)
		{
			((IEventConsumer) theEventConsumers.elementAt(c)).update(anEvent);
		}
	}

	public void registerEventConsumer(IEventConsumer aConsumer)
	{
		theEventConsumers.addElement(aConsumer);
	}

	public void unRegisterEventConsumer(IEventConsumer aConsumer)
	{
		theEventConsumers.removeElement(aConsumer);
	}

	public GetResult get(ObjectId anObjectId) throws InvalidObjectIdException
	{
		GetResult aResult = new GetResult();
		Object aValue = theValues.get(anObjectId);

		if (aValue == null)
			throw new InvalidObjectIdException("UPS " + theNumber + " has no " + anObjectId);

		aResult.setValue(aValue);
		return aResult;
	}

	public GetResult get(ObjectId anObjectId, int aModifier) throws InvalidObjectIdException
	{
		if (aModifier == 0)
			return get(anObjectId);

		GetResult aResult = new GetResult();
		aResult.setError();
		return aResult;
	}

	public GetResult get(ObjectId anObjectId, Object aKeyValue) throws InvalidObjectIdException
	{
		throw new InvalidObjectIdException();
	}

	public SetResult set(ObjectId anObjectId, Object aValue)
	{
		SetResult aResult = new SetResult();

		theValues.put(anObjectId, aValue);
		aResult.setSuccessful(true);
		return aResult;
	}

	public Enumeration getSupportedOids()
	{
		return theValues.keys();
	}
}
