/*
 * Runs the shutdown component: it loads persisted shutdown triggers and host settings, answers
 * get/set requests about triggers, delays and shutdownerlets, and hands shutdown requests to a
 * sequencer. init builds the shared ShutdownState, the sequencer and the Trigger set, and reads
 * the group number and second UPS address from other components' storage. start needs
 * setDataSource called first, because it looks up two directories through that source before
 * creating the shutdownerlet manager; only then does it enable the state. Both get and set check
 * that state, so requests fail until start completes and again after stop. The ITemporaryStorage
 * variants of stop and start carry the triggers and state across a restart.
 */
package com.meldevo.m11.components.Shutdowner;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.VariableBinding;
import com.meldevo.m11.arch.component.ComponentFailureException;
import com.meldevo.m11.arch.component.ComponentID;
import com.meldevo.m11.arch.component.IComponent;
import com.meldevo.m11.arch.datasource.Availability;
import com.meldevo.m11.arch.datasource.GetResult;
import com.meldevo.m11.arch.datasource.IDataConsumer;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.datasource.SetResult;
import com.meldevo.m11.arch.m11component.IM11Component;
import com.meldevo.m11.arch.storage.IPermanentStorage;
import com.meldevo.m11.arch.storage.ITemporaryStorage;
import com.meldevo.m11.debug.M11Debug;
import com.meldevo.m11.ds.arch.interfaces.DataConsumer;
import com.meldevo.m11.ds.arch.interfaces.DataSource;
import com.meldevo.m11.ds.arch.interfaces.EventConsumer;
import com.meldevo.m11.ds.arch.interfaces.EventProducer;
import com.meldevo.m11.ds.arch.interfaces.M11Component;
import com.meldevo.m11.ds.events.flexEvents.powerSource.battery.BatteryAdded;
import com.meldevo.m11.ds.events.flexEvents.powerSource.battery.BatteryChargeInRange;
import com.meldevo.m11.ds.events.flexEvents.powerSource.battery.BatteryReplaced;
import com.meldevo.m11.ds.events.flexEvents.powerSource.bypass.BypassContactorOk;
import com.meldevo.m11.ds.events.flexEvents.powerSource.bypass.BypassDisabled;
import com.meldevo.m11.ds.events.flexEvents.powerSource.comm.CommunicationEstablished;
import com.meldevo.m11.ds.events.flexEvents.powerSource.fan.FanNormal;
import com.meldevo.m11.ds.events.flexEvents.powerSource.loadCapability.MinimumLoadCapabilityRegained;
import com.meldevo.m11.ds.events.flexEvents.powerSource.powerModule.PowerModuleAdded;
import com.meldevo.m11.ds.events.flexEvents.powerSource.powerModule.PowerModuleOk;
import com.meldevo.m11.ds.events.flexEvents.powerSource.redundancy.MinimumRedundancyRegained;
import com.meldevo.m11.ds.events.flexEvents.powerSource.temperature.HumidityNormal;
import com.meldevo.m11.ds.events.flexEvents.powerSource.temperature.InternalTemperatureInRange;
import com.meldevo.m11.ds.events.flexEvents.powerSource.temperature.TemperatureNormal;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.OverloadSolved;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.PowerRestored;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.SmartBoostEnabled;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.SmartTrimEnabled;
import com.meldevo.m11.ds.events.flexEvents.runTimeVerifier.RunTimeWithinRange;
import com.meldevo.m11.ds.events.flexEvents.shutdown.ShutdownCanceled;
import com.meldevo.m11.ds.events.flexEvents.shutdown.ShutdownStarting;
import com.meldevo.m11.ds.host.directory.ComponentDirectory;
import com.meldevo.m11.ds.host.directory.ExeDirectory;
import com.meldevo.m11.ds.services.shutdownGroup.AddShutdownTrigger;
import com.meldevo.m11.ds.services.shutdownGroup.RemoveShutdownTrigger;
import com.meldevo.m11.ds.services.shutdownGroup.ShutdownSystem;
import com.meldevo.m11.ds.services.shutdownGroup.ShutdownTriggers;
import com.meldevo.m11.ds.services.shutdownGroup.TotalShutdownDelay;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.DelayBeforeExecuting;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.Group;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.Name;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.Shutdown;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.TimeToExecute;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the implementation of the Shutdowner component.
 *
 */ 
public class Shutdowner implements IComponent, IM11Component, IDataSource, IDataConsumer 
{
	/**
	 * Matched case-insensitively against os.name in init; any name containing it, such as "Windows
	 * Server", is reduced to exactly this value before reaching the sequencer.
	 */
	private final static String kWindowsOSName = "Windows";
	private final static String kShutdownerletDirectory = "shutdowner";
	private final static String kComponentName = "Shutdowner";
	private final static String kComponentID = "shutdowner";
	/**
	 * Storage key for the trigger list; init reads it and set rewrites it after each trigger add
	 * or remove.
	 */
	private final static String kTriggersIdentifier = "Triggers";
	private final static String kComponentVersion = "1.0.0";

	/**
	 * Handed to the sequencer at the start of every start() call.
	 */
	private final static String kResourceBundle = "com.meldevo.m11.components.Shutdowner.I18n.ShutdownFormatters";
	

	/**
	 * Built in init from the sequencer and state, replaced by start(ITemporaryStorage), and
	 * returned as the EventConsumer interface.
	 */
	private Trigger         theTriggers              = null;
	
	/**
	 * Gate for get and set: enabled as the last step of start and disabled as the first step of
	 * stop.
	 */
	private ShutdownState   theState                 = null;

	/**
	 * Also returned as the EventProducer interface; created in init and cleared in stop, so start
	 * cannot run again after stop without a new init.
	 */
	private ShutdownSequencer    theShutdownSequencer = null;

	/**
	 * Exists only between a successful start and stop; get and set reach it only while the state
	 * is enabled.
	 */
	private ShutdownerletManager theShutdownerletManager = null;

	/**
	 * start dereferences this, so setDataSource must be called before start.
	 */
	private IDataSource          theDataSource           = null;
	
	private IPermanentStorage	 thePermanentStorage;
	
	/**
	 * True only when storage holds an InetAddress under the second power source address key.
	 */
	private boolean				theMultipleUpsSupport;
	
	/**
	 * Defaults to 1; any value above 1 read from storage makes needOSShutdown return false.
	 */
	private int					theGroupNumber = 1;


	public Shutdowner()
	{
	}





	/**
	 * Get an instance of the interface denoted by id.
	 */ 

	public Object getInstanceOf (
    			                    ObjectId id
    			                ) throws InvalidObjectIdException
	{

    Object result = null;

		// Only the M11Component oid yields an instance; every other oid throws.
		if( id.equals( M11Component.kOid ) )
		{
			result = this;
		}
		else
		{
			if (M11Debug.Critical)
				M11Debug.log("Invalid Instance");

			throw new InvalidObjectIdException();
		}

		return result;
	}


	public void  init( IPermanentStorage aPermanentStorage )
					       throws ComponentFailureException
	{
		thePermanentStorage = aPermanentStorage;

		theState = new  ShutdownState();
						

		try
		{
			// Inside the try, so a missing os.name or a failing sequencer constructor turns into
			// ComponentFailureException.
			String anOsName = System.getProperty("os.name");
			if (anOsName.toUpperCase().indexOf(kWindowsOSName.toUpperCase()) >= 0)
				anOsName = kWindowsOSName;
			theShutdownSequencer = new ShutdownSequencer(theState, this, anOsName);

		}
		catch (Exception aException)
		{
			if (M11Debug.Critical)
				M11Debug.log("Init:  shutdown sequencer " + aException.toString());

			throw new ComponentFailureException( "Shutdowner failed to initialize " );
		}
			

		// Trigger needs the sequencer, so it is created only after the sequencer constructor has
		// succeeded.
		theTriggers = new  Trigger(theShutdownSequencer, theState);

		Object aPermStorageResult = null;

		try
		{
			// Expects a Vector of VariableBinding; a missing entry or a bad element is only
			// logged, and triggers added before the failure stay in place.
			aPermStorageResult = thePermanentStorage.readData( getComponentID(),
															   kTriggersIdentifier );
			Enumeration aVarBindingsElementList = ((Vector) aPermStorageResult).elements();


			while (aVarBindingsElementList.hasMoreElements())
			{
				theTriggers.addTrigger( (VariableBinding) aVarBindingsElementList.nextElement() );
			}
		}
		catch (Exception aException)
		{
			if (M11Debug.Critical)
				M11Debug.log("Init: could not read from permanent storage " +
							 aException.toString());
		}
		
		try
		{
			ComponentID sComponentID = new ComponentID("PacketRepeater");
			// Read from another component's storage; a missing or non-Integer value leaves the
			// default group 1.
			aPermStorageResult = thePermanentStorage.readData(sComponentID,"InstallGroup");
			if (aPermStorageResult instanceof Integer)
				theGroupNumber = ((Integer)aPermStorageResult).intValue();
		}
		catch (Exception aException)
		{
			if (M11Debug.Critical)
				M11Debug.log("Init: could not read group number from permanent storage " +
							 aException.toString());
		}
			
		// a second power source address means more than one UPS is configured
		try
		{
			ComponentID sComponentID = new ComponentID("StdPowerSource");
			aPermStorageResult = thePermanentStorage.readData(sComponentID,
				"2.PowerSourceHostAddress");
			// Any other result, including null, and any exception below, give single UPS mode.
			if (aPermStorageResult instanceof InetAddress)
			{
				if (M11Debug.Development)
					M11Debug.log("Multiple UPSs");
				theMultipleUpsSupport = true;
			}
			else
			{
				if (M11Debug.Development)
					M11Debug.log("Single UPS");
				theMultipleUpsSupport = false;			
			}
		}
		catch (Exception aException)
		{
			if (M11Debug.Development)
				M11Debug.log("Can't get 2nd IP - Single UPS");
			theMultipleUpsSupport = false;
		}

	}


	public void start () 
     					   throws ComponentFailureException
	{
		theShutdownSequencer.setResourceBundleLocation( kResourceBundle );

		String          aComponentDirectroy          = "";
		String          aShutdownerletExecutableDirectory = "";

		GetResult       aGetResult = null;

		try
		{
			// Each lookup failure aborts start before the manager exists, so the state stays
			// disabled and get and set keep returning errors.
			aGetResult = theDataSource.get( ComponentDirectory.kOid );

			aComponentDirectroy = (String) aGetResult.getValue();

		}
		catch (Exception aException)
		{
			if (M11Debug.Critical)
				M11Debug.log("bad get " + aException.toString());
	
			throw new ComponentFailureException( "Shutdowner failed to initialize " );
		}


		try
		{
			aGetResult = theDataSource.get( ExeDirectory.kOid );

			aShutdownerletExecutableDirectory = (String) aGetResult.getValue();
		}
		catch (Exception aException)
		{
			if (M11Debug.Critical)
				M11Debug.log("bad get 2 "+ aException.toString());
	
			throw new ComponentFailureException( "Shutdowner failed to initialize " );
		}
	
	
		try
		{
			theShutdownerletManager = new  ShutdownerletManager( aComponentDirectroy,
					                                             aShutdownerletExecutableDirectory,
					                                             thePermanentStorage );
		}
		catch (Exception aException)
		{
			if (M11Debug.Critical)
				M11Debug.log("shutdownerlet mgr failed " + aException.toString());
	
			throw new ComponentFailureException( "Shutdowner failed to initialize " );
		}
	
		// Enabled last so get and set never see a null shutdownerlet manager.
		theState.enable();
	}





	/**
	 * Restores the objects stop(ITemporaryStorage) saved, triggers at index 0 and state at index
	 * 1, replacing the ones init built, then runs the normal start, which re-enables the restored
	 * state.
	 */
	public void start (ITemporaryStorage aTempStorage) 
     					   throws ComponentFailureException
	{
		Vector aVector = aTempStorage.getVector();

		theTriggers = (Trigger) aVector.elementAt(0);

		theState = (ShutdownState) aVector.elementAt(1);

		start();

	}





	/**
	 * Disables first so get and set reject calls during teardown, and cancels pending shutdowns
	 * while the sequencer reference is still set.
	 */
	public void stop()
	{
		theState.disable();

		theShutdownSequencer.cancel_all_shutdowns();

		theDataSource = null;

		theTriggers.stop();

		theTriggers = null;

		theShutdownSequencer = null;

		theShutdownerletManager = null;
	}





	public void stop (ITemporaryStorage aTempStorage) 
	{

		// Saved before stop() clears theTriggers; the state saved here is the same object stop()
		// then disables.
		Vector aVector = new Vector();

		aVector.addElement(theTriggers);
		aVector.addElement(theState);

		aTempStorage.saveVector(aVector);

		this.stop();
	}







	public Object getInterface(ObjectId anInterfaceID) 
     					              throws InvalidObjectIdException
	{
	
		Object result = null;
	
		// DataSource and DataConsumer both return this; the event interfaces return fields that
		// are null before init and after stop.
		if      (anInterfaceID.equals(DataSource.kOid))
			result = this;
		else if (anInterfaceID.equals(DataConsumer.kOid))
			result = this;
		else if (anInterfaceID.equals(EventConsumer.kOid))
			result = theTriggers;
		else if (anInterfaceID.equals(EventProducer.kOid))
			result = theShutdownSequencer;
		else
		{
			if (M11Debug.Critical)
				M11Debug.log("bad interfac ID (anInterfaceID)");


			throw new InvalidObjectIdException("Interface Not Supported");
		}

		return result;
	}
	


	public String getComponentName()
	{
		return kComponentName;
	}





	public ComponentID getComponentID()
	{
		// A new ComponentID each call; used as this component's storage key.
		ComponentID anID = new ComponentID(kComponentID);

		return anID;
	}






	public String getComponentVersion()
	{
		return kComponentVersion;
	}






	/** set the data source used to look up directories.
	 *
	 */

	public void setDataSource(IDataSource aDataSource)
	{
		theDataSource = aDataSource;
	}




	/** get a GetResult object.
	 *
	 */

	public GetResult get(ObjectId anObjectID)
      				    throws InvalidObjectIdException,
                                                       CommunicationException 
	{

		// Failures come back as an error flag on the result rather than as exceptions: either the
		// component is disabled or the oid is unknown.
		GetResult result = new GetResult();

		// this says "if shutdown is enabled" 
		if (theState.isShutdownerEnabled())
		{

			if (anObjectID.equals(ShutdownTriggers.kOid))
				result.setValue(theTriggers.getTriggers());
			else if (anObjectID.equals(TotalShutdownDelay.kOid))
				result.setValue(get_total_shutdown_delay());
			else if (anObjectID.equals(Name.kOid))
				result.setValue(theShutdownerletManager.getAll(anObjectID));
			else if (anObjectID.equals(TimeToExecute.kOid))
				result.setValue(theShutdownerletManager.getAll(anObjectID));
			else if (anObjectID.equals(DelayBeforeExecuting.kOid))
				result.setValue(theShutdownerletManager.getAll(anObjectID));
			else
				result.setError();	
		}
		else
		{
			result.setError();
		}

		return result;
	}
	




	/** get a GetResult object.
	 *
	 */

	public GetResult get(
            ObjectId anObjectId,
            int           location)
      				        throws InvalidObjectIdException,
                                  CommunicationException 
	{

		GetResult result = new GetResult();

		if (theState.isShutdownerEnabled())
		{
			// location selects the kind of answer; only an unknown location throws, while
			// unsupported cases return an error result.
			switch (location)
			{
			case 0:
				// Location 0 returns exactly what the single-argument get returns.
				result = get(anObjectId);
				break;
	
			case 1:
				// Location 1 reports availability as true.
				if (theState.isShutdownerEnabled())
					result.setValue(new Availability(true));
			
				break;

			case 2:
				// not supported on this host
				result = new GetResult();
			
				result.setError();
	
				break;

			case 3:
				// Location 3 returns the manager's formatters, and only for the Name oid.
				result = new GetResult();

				if ( anObjectId.equals(Name.kOid) )
				{
					result.setValue(theShutdownerletManager.getAllFormatters(anObjectId));
				}
				else
				{
					// not supported for other OIDs
					result.setError();
				}

				break;

			default:
				if (M11Debug.Critical)
					M11Debug.log("bad ID or type");

				throw new InvalidObjectIdException();
			} 

		}
		else
		{
			if (M11Debug.Critical)
				M11Debug.log("shutdowner not initialized");

			result.setError();
		}

		return result;
	}




	/** not supported by this component; always throws.
	 *
	 */

	public GetResult get(
            ObjectId anObjectId,
            Object   aValue)
	        throws InvalidObjectIdException,
                   CommunicationException,
                   InvalidValueException 
	{
		throw new InvalidObjectIdException("This component does not support this method.");
	}







	/** set data associated with the supplied oid.
	 *
	 */
	
	public SetResult set(
			ObjectId anObjectId,
			Object   aValue ) 
	        throws InvalidValueException,
				   InvalidObjectIdException,
                   CommunicationException 
	{
		// An oid matching none of the branches below returns this fresh result unchanged.
		SetResult result = new SetResult();
			
		// Changes are refused once a final shutdown has begun, even while the component is
		// enabled.
		if ((theState.isShutdownerEnabled()) &&
		    (! theState.isFinalShutdown()))
		{

			if  ( anObjectId.equals(AddShutdownTrigger.kOid) )
			{
				VariableBinding varBind = (VariableBinding) aValue;

				// Triggers on oids that oid_ok_to_shutdown_on rejects are reported as unsuccessful
				// and never added.
				if  ( oid_ok_to_shutdown_on(varBind.getObjectId()) )
				{
					// Added in memory before the write, so if the write fails the trigger stays
					// active but unsaved, and the result is left not successful.
					theTriggers.addTrigger(varBind);

					try
					{
						thePermanentStorage.writeData(getComponentID(),
							kTriggersIdentifier,
							theTriggers.getTriggers());

						result.setSuccessful(true);
					}
					catch (Exception aException)
					{

						if (M11Debug.Critical)
							M11Debug.log("could not write to permanent storage (theTriggers.getTriggers())");
					}
				}
				else
				{
					result.setSuccessful(false);
				}
			}
			else if (anObjectId.equals(RemoveShutdownTrigger.kOid))
			{
				VariableBinding varBind = (VariableBinding) aValue;

				// Removed in memory before the write; a failed write leaves the stored list still
				// holding the trigger.
				theTriggers.removeTrigger(varBind);
				
				try
				{
					thePermanentStorage.writeData(getComponentID(),
												  kTriggersIdentifier,
												  theTriggers.getTriggers());
					result.setSuccessful(true);
				}
				catch (Exception aException)
				{
					if (M11Debug.Critical)
						M11Debug.log("could not write to permanent storage (theTriggers.getTriggers())");
				}
			}
			else if (anObjectId.equals(ShutdownSystem.kOid))
			{
				// aValue must be an Integer, otherwise the cast throws ClassCastException; success
				// is reported as soon as start_shutdown returns.
				theShutdownSequencer.start_shutdown( anObjectId, (Integer) aValue );

				result.setSuccessful(true);
			}
			else if (anObjectId.isGreaterThan(Group.kOid))
			{
				// For any oid beyond Group, the binding's oid goes to the manager as the
				// shutdownerlet id, the request oid as the attribute, and the manager's result is
				// returned as is.
				VariableBinding varBind = (VariableBinding) aValue;

				ObjectId aShutdownerletId = varBind.getObjectId();

				Object aShutdownerletValue = varBind.getValue();

				result = theShutdownerletManager.set(aShutdownerletId, anObjectId, aShutdownerletValue);
			}
	
		}
		else
		{
			if (M11Debug.Critical)
				M11Debug.log("Shutdowner not initialized");

			result.setSuccessful(false);
		}

		return result;
	}






	/**
	 * get the oids that have data associated with them in this component.
	 */ 

	public Enumeration  getSupportedOids ()
	{
		Vector anOidsV = new Vector();

		// This is the shutdownGroup Group oid, not the shutdownerlet Group imported above.
		anOidsV.addElement(com.meldevo.m11.ds.services.shutdownGroup.Group.kOid);
		anOidsV.addElement(AddShutdownTrigger.kOid);
		anOidsV.addElement(RemoveShutdownTrigger.kOid);
		anOidsV.addElement(ShutdownSystem.kOid);
		anOidsV.addElement(TotalShutdownDelay.kOid);
	
		return anOidsV.elements();
	}





	public void  shutdownAllDependents ()
	{
		// Sends the Shutdown oid with a null value to every shutdownerlet through the manager.
		theShutdownerletManager.setAll(Shutdown.kOid, null);
	}

	

	public boolean needOSShutdown()
	{
		// Only group 1 or lower asks for an operating system shutdown; for example group 2 returns
		// false.
		boolean result = true;

		if (theGroupNumber > 1)
			result = false;

		return result;    
	}
	


	public boolean isMultipleUpsSupport()
	{
		return theMultipleUpsSupport;
	}


	
	/**
	 * Rejects 21 event oids, all reporting a recovered condition or a shutdown starting or being
	 * canceled; every check runs, so order does not matter.
	 */
	private boolean oid_ok_to_shutdown_on(ObjectId anObjectId)
	{
		boolean result = true;
	
		if (anObjectId.equals(HumidityNormal.kOid))
			result = false;

		if (anObjectId.equals(TemperatureNormal.kOid))
			result = false;

		if (anObjectId.equals(BatteryAdded.kOid))
			result = false;

		if (anObjectId.equals(BatteryChargeInRange.kOid))
			result = false;

		if (anObjectId.equals(BatteryReplaced.kOid))
			result = false;

		if (anObjectId.equals(BypassContactorOk.kOid))
			result = false;

		if (anObjectId.equals(BypassDisabled.kOid))
			result = false;

		if (anObjectId.equals(CommunicationEstablished.kOid))
			result = false;

		if (anObjectId.equals(FanNormal.kOid))
			result = false;

		if (anObjectId.equals(InternalTemperatureInRange.kOid))
			result = false;

		if (anObjectId.equals(MinimumLoadCapabilityRegained.kOid))
			result = false;

		if (anObjectId.equals(MinimumRedundancyRegained.kOid))
			result = false;

		if (anObjectId.equals(OverloadSolved.kOid))
			result = false;

		if (anObjectId.equals(PowerModuleAdded.kOid))
			result = false;

		if (anObjectId.equals(PowerModuleOk.kOid))
			result = false;

		if (anObjectId.equals(PowerRestored.kOid))
			result = false;

		if (anObjectId.equals(RunTimeWithinRange.kOid))
			result = false;

		if (anObjectId.equals(ShutdownCanceled.kOid))
			result = false;

		if (anObjectId.equals(ShutdownStarting.kOid))
			result = false;

		if (anObjectId.equals(SmartBoostEnabled.kOid))
			result = false;

		if (anObjectId.equals(SmartTrimEnabled.kOid))
			result = false;

		return result;
	}
	



    
    private Integer get_total_shutdown_delay()
    {
		// Entries are paired by position, so both vectors must list shutdownerlets in the same
		// order and have equal length; the loop follows the first vector.
		Vector aDelayVector1 = theShutdownerletManager.getAll(DelayBeforeExecuting.kOid);
		Vector aDelayVector2 = theShutdownerletManager.getAll(TimeToExecute.kOid);

		Enumeration anEnum1 = aDelayVector1.elements();
		Enumeration anEnum2 = aDelayVector2.elements();

		int aMaxValue = 0;

		while (anEnum1.hasMoreElements())
		{
			// Each shutdownerlet's total is its delay plus its run time, and the largest total
			// wins: delays 10 and 30 with times 20 and 5 give totals 30 and 35, so 35.
			int aTotalDelay    = 0;
	
			VariableBinding varBind1 = (VariableBinding) anEnum1.nextElement();
			VariableBinding varBind2 = (VariableBinding) anEnum2.nextElement();

			aTotalDelay += ((Integer)varBind1.getValue()).intValue();
			aTotalDelay += ((Integer)varBind2.getValue()).intValue();

			if	(aTotalDelay > aMaxValue)
				aMaxValue = aTotalDelay;
		}
		// With no shutdownerlets the loop never runs and the result is 0.
		return new Integer(aMaxValue);
    }
}
