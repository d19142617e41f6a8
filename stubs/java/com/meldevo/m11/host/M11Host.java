/*
 * STAND-IN for the M11 host program, which loads the agent's components and is
 * not this project: it makes the storage, the stand-in UPS power sources, the
 * PSAggregator and the Shutdowner, wires them, logs their events on standard
 * output, and takes lines on standard input (see the README).
 */
package com.meldevo.m11.host;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.RegistrationException;
import com.meldevo.m11.arch.VariableBinding;
import com.meldevo.m11.arch.component.ComponentID;
import com.meldevo.m11.arch.datasource.GetResult;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.datasource.SetResult;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.arch.event.IEventConsumer;
import com.meldevo.m11.arch.event.IEventProducer;
import com.meldevo.m11.components.PSAggregator.PSAggregator;
import com.meldevo.m11.components.Shutdowner.Shutdowner;
import com.meldevo.m11.components.StdPowerSource.StdPowerSource;
import com.meldevo.m11.ds.arch.interfaces.EventConsumer;
import com.meldevo.m11.ds.arch.interfaces.EventProducer;
import com.meldevo.m11.ds.events.internalEvents.shutdown.FinalShutdown;
import com.meldevo.m11.ds.host.directory.ComponentDirectory;
import com.meldevo.m11.ds.host.directory.ExeDirectory;
import com.meldevo.m11.ds.services.shutdownGroup.AddShutdownTrigger;
import com.meldevo.m11.ds.services.shutdownGroup.RemoveShutdownTrigger;
import com.meldevo.m11.ds.services.shutdownGroup.ShutdownSystem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class M11Host implements IEventConsumer, IDataSource
{
	private static final String kComponentDirectory	= ".";
	private static final String kExeDirectory		= "stubs/bin";
	private static final String kDataDictionary		= "com.meldevo.m11.ds";

	private Vector			thePowerSources	= new Vector();		// StdPowerSource
	// package access: the tests drive the host as main does
	PSAggregator			theAggregator;
	Shutdowner				theShutdowner;
	private Hashtable		theOids			= new Hashtable();	// class name|ObjectId
	private boolean			theFinished		= false;

	/**
	 * Makes and wires the components, as the M11 host does at its start.
	 */
	public M11Host(int aNumberOfPowerSources, String aStorageFile) throws Exception
	{
		FilePermanentStorage aStorage = new FilePermanentStorage(aStorageFile);

		for (int n = 1; n <= aNumberOfPowerSources; n++)
			thePowerSources.addElement(new StdPowerSource(n, aStorage));

		theAggregator = new PSAggregator(thePowerSources);

		theShutdowner = new Shutdowner();
		theShutdowner.init(aStorage);
		theShutdowner.setDataSource(this);
		theShutdowner.start();

		// the log first, so that it shows an event before what the event causes
		registerEventProducer(theAggregator.getEventAggregatorRuleManager());
		((IEventConsumer) theShutdowner.getInterface(EventConsumer.kOid)).registerEventProducer(theAggregator.getEventAggregatorRuleManager());
		registerEventProducer((IEventProducer) theShutdowner.getInterface(EventProducer.kOid));

		readDataDictionary();
	}

	/**
	 * Does what one line of the console says.
	 */
	public void handle(String aLine)
	{
		String[] aWords = aLine.trim().split("\\s+");

		try
		{
			if (aWords[0].equals("trigger") && aWords.length == 3)
				report(theShutdowner.set(AddShutdownTrigger.kOid, new VariableBinding(oidOf(aWords[1]), Integer.valueOf(aWords[2]))));
			else if (aWords[0].equals("untrigger") && aWords.length == 2)
				report(theShutdowner.set(RemoveShutdownTrigger.kOid, new VariableBinding(oidOf(aWords[1]), null)));
			else if (aWords[0].equals("shutdown") && aWords.length == 2)
				report(theShutdowner.set(ShutdownSystem.kOid, Integer.valueOf(aWords[1])));
			else if (aWords[0].equals("get") && aWords.length == 2)
				System.out.println(aWords[1] + " = " + getValue(oidOf(aWords[1])));
			else if (aWords[0].equals("set") && aWords.length == 3)
				report(theAggregator.getDataAggregatorRuleManager().set(oidOf(aWords[1]), valueOf(aWords[2])));
			else if (aWords[0].equals("set") && aWords.length == 4)
				report(theShutdowner.set(oidOf(aWords[1]), new VariableBinding(oidOf(aWords[2]), Integer.valueOf(aWords[3]))));
			else if (aWords[0].equals("event") && (aWords.length == 2 || aWords.length == 3 && aWords[2].equals("off")))
			{
				// an event of the rest of the agent: to the log and the Shutdowner, as the aggregated events go
				Event anEvent = new Event(oidOf(aWords[1]), aWords.length == 2);

				update(anEvent);
				((IEventConsumer) theShutdowner.getInterface(EventConsumer.kOid)).update(anEvent);
			}
			else if (aWords.length == 2 || aWords.length == 3)
			{
				StdPowerSource aPowerSource = (StdPowerSource) thePowerSources.elementAt(Integer.parseInt(aWords[0]) - 1);

				if (aWords.length == 3 && !aWords[2].equals("off"))
					aPowerSource.set(oidOf(aWords[1]), Integer.valueOf(aWords[2]));
				else
					aPowerSource.raiseEvent(oidOf(aWords[1]), aWords.length == 2);
			}
			else
				System.out.println("Not understood: " + aLine);
		}
		catch (Exception e)
		{
			System.out.println("Cannot do \"" + aLine + "\": " + e);
		}
	}

	/***********************************************
	* The event log: implementation of IEventConsumer
	***********************************************/
	public void update(Event anEvent)
	{
		String anOid = anEvent.getObjectId().toString();
		StringBuffer aLine = new StringBuffer(anOid.substring(anOid.lastIndexOf('.') + 1));

		if (!anEvent.isActive())
			aLine.append(" cleared");
		if (anEvent.getFormatter() != null)
			aLine.append(" ").append(anEvent.getFormatter().format(anEvent));
		System.out.println(aLine);

		if (anEvent.getObjectId().equals(FinalShutdown.kOid))
			finish();
	}

	public void registerEventProducer(IEventProducer anEventProducer) throws RegistrationException
	{
		anEventProducer.registerEventConsumer(this);
	}

	/***********************************************
	* The host's data: implementation of IDataSource
	***********************************************/
	public GetResult get(ObjectId anObjectId) throws InvalidObjectIdException
	{
		GetResult aResult = new GetResult();

		if (anObjectId.equals(ComponentDirectory.kOid))
			aResult.setValue(kComponentDirectory);
		else if (anObjectId.equals(ExeDirectory.kOid))
			aResult.setValue(kExeDirectory);
		else
			throw new InvalidObjectIdException();

		return aResult;
	}

	public GetResult get(ObjectId anObjectId, int aModifier) throws InvalidObjectIdException
	{
		return get(anObjectId);
	}

	public GetResult get(ObjectId anObjectId, Object aKeyValue) throws InvalidObjectIdException
	{
		throw new InvalidObjectIdException();
	}

	public SetResult set(ObjectId anObjectId, Object aValue) throws InvalidObjectIdException
	{
		throw new InvalidObjectIdException();
	}

	public Enumeration getSupportedOids()
	{
		Vector anOidsV = new Vector();

		anOidsV.addElement(ComponentDirectory.kOid);
		anOidsV.addElement(ExeDirectory.kOid);

		return anOidsV.elements();
	}

	/***********************************************
	* The start
	***********************************************/
	/**
	 * @param args the number of power sources (1), the storage file (m11.dat)
	 * and the install group (as stored)
	 */
	public static void main(String[] args) throws Exception
	{
		String aStorageFile = args.length > 1 ? args[1] : "m11.dat";

		// the M11 installer keeps the install group as the PacketRepeater component's
		if (args.length > 2)
			new FilePermanentStorage(aStorageFile).writeData(new ComponentID("PacketRepeater"), "InstallGroup", Integer.valueOf(args[2]));

		final M11Host aHost = new M11Host(args.length > 0 ? Integer.parseInt(args[0]) : 1, aStorageFile);
		Thread aConsole = new Thread()
		{
			public void run()
			{
				try
				{
					BufferedReader aReader = new BufferedReader(new InputStreamReader(System.in));
					String aLine;

					while ((aLine = aReader.readLine()) != null)
						aHost.handle(aLine);
				}
				catch (Exception e)
				{
					System.out.println(e);
				}
				aHost.finish();
			}
		};

		System.out.println("M11 host: " + aHost.thePowerSources.size() + " power source(s); ready for lines.");
		aConsole.setDaemon(true);
		aConsole.start();
		aHost.waitUntilFinished();
		aHost.theShutdowner.stop();
		System.exit(0);
	}

	private synchronized void finish()
	{
		theFinished = true;
		notifyAll();
	}

	private synchronized void waitUntilFinished() throws InterruptedException
	{
		while (!theFinished)
			wait();
	}

	/***********************************************
	* Private methods
	***********************************************/
	private void report(SetResult aResult)
	{
		System.out.println(aResult.wasSuccessful() ? "successful" : "not successful");
	}

	// the Shutdowner's value, or else the aggregated power-source value
	private Object getValue(ObjectId anOid) throws Exception
	{
		GetResult aResult = theShutdowner.get(anOid);

		if (aResult.isError())
			aResult = theAggregator.getDataAggregatorRuleManager().get(anOid);

		return aResult.getValue();
	}

	private Object valueOf(String aWord)
	{
		try
		{
			return Integer.valueOf(aWord);
		}
		catch (NumberFormatException e)
		{
			return aWord;
		}
	}

	private ObjectId oidOf(String aName) throws InvalidObjectIdException
	{
		ObjectId anOid = (ObjectId) theOids.get(aName);

		if (anOid == null)
			throw new InvalidObjectIdException("no variable or event is named " + aName);

		return anOid;
	}

	// the kOid of every data dictionary class, by class name; where two classes
	// share a name, the later in path order (internalEvents after flexEvents) stands
	private void readDataDictionary() throws Exception
	{
		Path aRoot = Paths.get(getClass().getClassLoader().getResource(kDataDictionary.replace('.', '/')).toURI());
		Iterator allFiles = Files.walk(aRoot).sorted().iterator();

		while (allFiles.hasNext())
		{
			String aPath = aRoot.relativize((Path) allFiles.next()).toString();

			if (aPath.endsWith(".class"))
			{
				Class aClass = Class.forName(kDataDictionary + "." + aPath.substring(0, aPath.length() - 6).replace('/', '.'));
				theOids.put(aClass.getSimpleName(), aClass.getField("kOid").get(null));
			}
		}
	}
}
