/*
 * Serves a shutdownerlet's data points to the data framework (its ID, its fixed name and two
 * delays in seconds) and, when the Shutdown point is set, runs the exe directory's shutdown
 * program on a background thread after a wait. init must come before any get or set of the delays,
 * because they live in the permanent storage it supplies, keyed by this component's ID and the
 * point's ObjectId text. setDataSource must come before a Shutdown set, since the exe directory is
 * fetched through that data source.
 */
package com.meldevo.m11.components.Shutdowner;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.component.ComponentID;
import com.meldevo.m11.arch.component.IComponent;
import com.meldevo.m11.arch.datasource.Availability;
import com.meldevo.m11.arch.datasource.GetResult;
import com.meldevo.m11.arch.datasource.IDataConsumer;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.datasource.SetResult;
import com.meldevo.m11.arch.m11component.IM11Component;
import com.meldevo.m11.arch.storage.IPermanentStorage;
import com.meldevo.m11.components.PSAggregator.RawFormatter;
import com.meldevo.m11.debug.M11Debug;
import com.meldevo.m11.ds.arch.interfaces.DataConsumer;
import com.meldevo.m11.ds.arch.interfaces.DataSource;
import com.meldevo.m11.ds.arch.interfaces.M11Component;
import com.meldevo.m11.ds.host.directory.ExeDirectory;
import com.meldevo.m11.ds.services.shutdownGroup.capabilitiesGroup.OSshutdown;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.DelayBeforeExecuting;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.ID;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.Name;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.Shutdown;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.TimeToExecute;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the OS shutdownerlet: told to shut down, it waits its
 * DelayBeforeExecuting, then runs the shutdown command of the
 * exe directory that the Shutdownerlet Manager reports.
 */
public class OSShutdownerlet implements IComponent, IM11Component, IDataSource, IDataConsumer
{
	/**
	 * Besides naming the component, this string keys every stored delay through getComponentID.
	 */
	private final static String kComponentID = "OSShutdownerlet";
	private final static String kShutdownerletName = "Operating System Shutdown";
	private final static String kShutdownCommand = "shutdown";
	/**
	 * Fallback seconds used by readSeconds when storage holds no Integer for the point.
	 */
	private final static int kDefaultDelayBeforeExecuting = 5;
	private final static int kDefaultTimeToExecute = 30;

	/**
	 * Null until init runs.
	 */
	private IPermanentStorage	thePermanentStorage;

	/**
	 * Null until setDataSource runs; only the Shutdown branch of set reads it.
	 */
	private IDataSource			theDataSource;


	/**
	 * Only M11Component.kOid maps to this object; every other id throws.
	 */
	public Object getInstanceOf(ObjectId id) throws InvalidObjectIdException
	{
		if (id.equals(M11Component.kOid))
			return this;

		throw new InvalidObjectIdException();
	}

	public void init(IPermanentStorage aPermanentStorage)
	{
		thePermanentStorage = aPermanentStorage;
	}

	public void start()
	{
	}

	public void stop()
	{
	}

	public Object getInterface(ObjectId anInterfaceID) throws InvalidObjectIdException
	{
		if (anInterfaceID.equals(DataSource.kOid) || anInterfaceID.equals(DataConsumer.kOid))
			return this;

		throw new InvalidObjectIdException("Interface Not Supported");
	}

	public ComponentID getComponentID()
	{
		// A new ComponentID is built on each call, so stored delays are found only while
		// kComponentID stays the same.
		return new ComponentID(kComponentID);
	}

	public void setDataSource(IDataSource aDataSource)
	{
		theDataSource = aDataSource;
	}




	/**
	 * ID answers with the OSshutdown capability id rather than this component's own id; ids not
	 * handled here, Shutdown among them, throw instead of setting an error.
	 */
	public GetResult get(ObjectId anObjectId) throws InvalidObjectIdException, CommunicationException
	{
		GetResult result = new GetResult();

		if (anObjectId.equals(ID.kOid))
			result.setValue(OSshutdown.kOid);
		else if (anObjectId.equals(Name.kOid))
			result.setValue(kShutdownerletName);
		else if (anObjectId.equals(DelayBeforeExecuting.kOid))
			result.setValue(readSeconds(anObjectId, kDefaultDelayBeforeExecuting));
		else if (anObjectId.equals(TimeToExecute.kOid))
			result.setValue(readSeconds(anObjectId, kDefaultTimeToExecute));
		else
			throw new InvalidObjectIdException();

		return result;
	}

	/**
	 * location 0 gives the value, 1 always reports available, and 3 gives a formatter; 2 and every
	 * other location give an error result.
	 */
	public GetResult get(ObjectId anObjectId, int location) throws InvalidObjectIdException, CommunicationException
	{
		GetResult result = new GetResult();

		switch (location)
		{
		case 0:
			result = get(anObjectId);
			break;

		case 1:
			result.setValue(new Availability(true));
			break;

		// For example Name at location 3 gives a RawFormatter returning the fixed name in any
		// locale, while ID at location 3 gives an error.
		case 3:
			if (anObjectId.equals(Name.kOid))
				result.setValue(new RawFormatter(kShutdownerletName));
			else
				result.setError();
			break;

		default:
			result.setError();
		}

		return result;
	}

	public GetResult get(ObjectId anObjectId, Object aValue) throws InvalidObjectIdException
	{
		throw new InvalidObjectIdException("This component does not support this method.");
	}

	/** set the delays, or start the OS shutdown after DelayBeforeExecuting seconds.
	 *
	 */
	public SetResult set(ObjectId anObjectId, Object aValue)
		throws InvalidValueException, InvalidObjectIdException, CommunicationException
	{
		SetResult result = new SetResult();

		if (anObjectId.equals(DelayBeforeExecuting.kOid) || anObjectId.equals(TimeToExecute.kOid))
		{
			// The value must be an Integer or the cast throws ClassCastException; readSeconds
			// later returns it as stored.
			thePermanentStorage.writeData(getComponentID(), anObjectId.toString(), (Integer) aValue);
		}
		else if (anObjectId.equals(Shutdown.kOid))
		{
			// never a bare name: the command is the exe directory's own
			final String aCommand = new File((String) theDataSource.get(ExeDirectory.kOid).getValue(), kShutdownCommand).getAbsolutePath();
			// The delay is read once here, so a later change does not alter a shutdown already
			// scheduled.
			final int aDelay = readSeconds(DelayBeforeExecuting.kOid, kDefaultDelayBeforeExecuting).intValue();

			// set returns as soon as the thread starts, so its success says nothing about whether
			// the command ran.
			new Thread()
			{
				public void run()
				{
					try
					{
						// Seconds become milliseconds: the default of 5 gives 5000.
						sleep(aDelay * 1000);
						// Error output is merged into standard output so one reader drains both
						// streams.
						Process aProcess = new ProcessBuilder(aCommand).redirectErrorStream(true).start();
						BufferedReader anOutput = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
						String aLine;

						// its output is shown as the host's
						while ((aLine = anOutput.readLine()) != null)
							System.out.println(aLine);
					}
					catch (Exception e)
					{
						// A missing program, an interrupted sleep or a read error all end here and
						// are only logged.
						if (M11Debug.Critical)
							M11Debug.log("OS shutdown failed " + e.toString());
					}
				}
			}.start();
		}
		else
		{
			throw new InvalidObjectIdException();
		}

		// Both the delay branch and the Shutdown branch report success; unknown ids have thrown
		// before this point.
		result.setSuccessful(true);
		return result;
	}

	public Enumeration getSupportedOids()
	{
		Vector anOidsV = new Vector();

		anOidsV.addElement(ID.kOid);
		anOidsV.addElement(Name.kOid);
		anOidsV.addElement(DelayBeforeExecuting.kOid);
		anOidsV.addElement(TimeToExecute.kOid);
		// Shutdown is listed because set accepts it, though get(ObjectId) throws for it.
		anOidsV.addElement(Shutdown.kOid);

		return anOidsV.elements();
	}




	/**
	 * With nothing stored for DelayBeforeExecuting this returns 5; a stored non-Integer is ignored
	 * in the same way.
	 */
	private Integer readSeconds(ObjectId anObjectId, int aDefault)
	{
		Object aValue = thePermanentStorage.readData(getComponentID(), anObjectId.toString());

		return (aValue instanceof Integer) ? (Integer) aValue : new Integer(aDefault);
	}
}
