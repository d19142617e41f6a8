package com.meldevo.m11.components.Shutdowner;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.RegistrationException;
import com.meldevo.m11.arch.VariableBinding;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.arch.event.IEventConsumer;
import com.meldevo.m11.arch.event.IEventProducer;
import com.meldevo.m11.components.Shutdowner.Formatters.ShutdownCanceledFormatter;
import com.meldevo.m11.components.Shutdowner.Formatters.ShutdownInProgressFormatter;
import com.meldevo.m11.components.Shutdowner.Formatters.ShutdownStartingFormatter;
import com.meldevo.m11.components.Shutdowner.Formatters.TurnOffOnBatteryFormatter;
import com.meldevo.m11.components.Shutdowner.Formatters.TurnOffUpsStartingFormatter;
import com.meldevo.m11.debug.M11Debug;
import com.meldevo.m11.ds.events.flexEvents.powerSource.multipleEvent.PowerOff;
import com.meldevo.m11.ds.events.flexEvents.powerSource.multipleEvent.SinglePowerFailed;
import com.meldevo.m11.ds.events.flexEvents.shutdown.ShutdownCanceled;
import com.meldevo.m11.ds.events.flexEvents.shutdown.ShutdownOnBattery;
import com.meldevo.m11.ds.events.flexEvents.shutdown.ShutdownStarting;
import com.meldevo.m11.ds.events.flexEvents.shutdown.TurnOffUpsStarting;
import com.meldevo.m11.ds.events.internalEvents.shutdown.FinalShutdown;
import com.meldevo.m11.ds.events.internalEvents.shutdown.ShutdownInProgress;
import com.meldevo.m11.ds.services.shutdownGroup.capabilitiesGroup.OSshutdown;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.DelayBeforeExecuting;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used to initiate a controlled shutdown of
 * the computer. This class expects an object id that corresponds
 * to a trigger, and an integer value that corresponds to the delay
 * in seconds before the shutdown will occur.
 */
public class ShutdownSequencer implements IEventProducer, ITriggerConsumer
{
	private static final int 			kTimeToShutdownThisApplication  =30;
	private static final int			kBestGuessShutdownDelay 		= 3;
	// This will throw a runtime exception if this class is loaded and the
	// SinglePowerFailed class is not loadable
	private static final ObjectId 		kSinglePowerFailedOid 			= SinglePowerFailed.kOid;
	
	private 	Vector 					theShutdownTimers 				= null;
	private 	IEventConsumer 			theEventConsumer 				= null;
	private 	Shutdowner 				theShutdowner 	 				= null;
	private		ShutdownState			theState						= null;
	private		String					theResourceBundle				;	
	private		String					theOSName						;

	/**
	 * Creates a sequencer bound to the given shutdown state and shutdowner.
	 */
	public ShutdownSequencer(ShutdownState aState, Shutdowner aShutdowner, String anOS)
	{
		theShutdowner = aShutdowner;
		theState = aState;
		theShutdownTimers = new Vector();
		theOSName = anOS;
	}
	
	/**
	 * The first step required to use an instance of this class is
	 * to call this method to specify the location of the resources
	 * the class must use to locate its message strings.
	 */
	public void setResourceBundleLocation(String aLocation)
	{
		theResourceBundle = aLocation;
	}

	/***********************************************
	* Sorta implementation of IEventProducer interface
	***********************************************/
	/**
	 * @param aConsumer 
	 * IEventCosumer to receive any internal events generated
	 * by the Shutdowner.
	 */
	public void registerEventConsumer(IEventConsumer aConsumer) throws RegistrationException
	{
        // Must be called before any trigger arrives, because every event path calls update on this
        // consumer without a null check.
        theEventConsumer = aConsumer;
	}

	/**
	 * @param aConsumer unused
	 */
	public void unRegisterEventConsumer(IEventConsumer aConsumer) throws RegistrationException
	{
        // Clears the consumer whatever argument is passed.
        theEventConsumer = null;
	}

	/***********************************************
	* Sorta implementation of ITriggerConsumer interface
	***********************************************/
	/**
	 * @param event Event whose ObjectId corresponds to an enabled trigger mechanism
	 * @param delayTime delay in seconds before the shutdown proceeds
	 * Callback used to initiate an asynchronous shutdown.
	 */
	public void triggerOccurred(Event event, int delayTime)
	{
		try
		{	
			ObjectId triggerId = event.getObjectId();
			// A PowerOff trigger starts a timer only when an OS shutdown is needed. Otherwise, no
			// timer is started, and a ClearStateTimer runs only if the final-shutdown flag is
			// already set.
			if (triggerId != null && triggerId.equals(PowerOff.kOid))
			{
				if (theShutdowner.needOSShutdown())
				{
					start_shutdown(event.getObjectId(), delayTime);
				}
				else
				{
					if (theState.isFinalShutdown())
					{
						ClearStateTimer clearStateTimer = 
							new ClearStateTimer(theState, 5);
						clearStateTimer.start();
					}
					if (M11Debug.Development) M11Debug.log("Cancel to turn off UPS");
				}
			}
			else
			{
				start_shutdown(event.getObjectId(), delayTime);
			}
		}
		catch(Exception e)
		{
			// Any failure here, including a consumer that is not registered, is logged and never
			// reaches the caller.
			if (M11Debug.Critical) M11Debug.log(e.toString());
		}
	}

	/**
	 * @param event Event whose ObjectId corresponds to an enabled trigger mechanism
	 * Callback used to cancel an asynchronous shutdown.
	 */
	public void triggerCanceled(Event event)
	{
		if (M11Debug.Development) M11Debug.log("Cancel shutdown " + event.toString());
		cancel_shutdown(event.getObjectId());
	}

	/**
	 * @param oid ObjectId of the trigger whose shutdowns are to be cancelled.
	 * 
	 * This method cancels any shutdown timer started by the given trigger.
	 * When no timers remain, the shutdown is reported as cancelled.
	 */
	public void cancel_shutdown(ObjectId oid)
	{
		// Once the final shutdown has begun, cancel requests are ignored.
		if( !theState.isFinalShutdown())
		{
			// Iterate over a copy, since matching timers are removed from the list
			Enumeration runningShutdowns = ((Vector) theShutdownTimers.clone()).elements();
			boolean anyCancelled = false;
			while( runningShutdowns.hasMoreElements())
			{
				ShutdownTimer aTimer = (ShutdownTimer) runningShutdowns.nextElement();
				if (oid.equals(aTimer.getTriggerId()))
				{
					aTimer.cancel_shutdown();
					theShutdownTimers.removeElement(aTimer);
					anyCancelled = true;
				}
			}

			// This runs whenever the list is empty, even if no timer matched this trigger. An
			// empty list therefore reports the cancel events again on every call.
			if( theShutdownTimers.size() == 0)
			{
				theState.clearShutdownInProgress();
				Event itsEvent = new Event(ShutdownInProgress.kOid, false);
				theEventConsumer.update(itsEvent);
				
				ShutdownCanceledFormatter formatter = new ShutdownCanceledFormatter(theResourceBundle, theOSName);
				itsEvent = new Event(ShutdownCanceled.kOid, formatter);
				theEventConsumer.update(itsEvent);
			}
		}
	}

	/**
	 * @param triggerId ObjectId of the trigger which initiated this shutdown.
	 * 
	 * @param delayTime Integer representing the delay in seconds before
	 * the shutdown proceeds.
	 * 
	 * This method reports the shutdown in progress and starts a shutdown
	 * timer for the given trigger.
	 */
	public void start_shutdown(ObjectId triggerId, int delayTime)
	{
		ShutdownInProgressFormatter formatter = new ShutdownInProgressFormatter(theResourceBundle, theOSName, delayTime);
		Event event = new Event(ShutdownInProgress.kOid, formatter);
		theEventConsumer.update(event);
		
		if (M11Debug.Development) M11Debug.log("Shutdown starting event generated " + delayTime);

		ShutdownTimer aTimer = new ShutdownTimer(triggerId, this, delayTime);
		// The timer is added to the list before it starts, so cancel_shutdown and
		// cancel_all_shutdowns can find it even if it fires at once.
		theShutdownTimers.addElement(aTimer);
		aTimer.start();
		theState.setShutdownInProgress();
	}

	/**
	 * This method is used by the ShutdownTimers to initiate a shutdown process.
	 */
	public void shutdown_now()
	{
		boolean itsShutdownIsStarting;

		// the check and the set are one step, so that only one timer goes on
		synchronized (theState)
		{
			itsShutdownIsStarting = theState.isShutdownerEnabled() && !theState.isFinalShutdown();
			if (itsShutdownIsStarting)
				theState.setFinalShutdown();
		}

		if ( itsShutdownIsStarting )
		{
			// Read before the timers are cancelled; the result feeds the sleep below.
			int osShutdownDelay = getDelayBeforeOSWillShutdown();
			// Any timer that fires after this point is turned away by the final-shutdown flag set
			// above. Cancelling stops the remaining timers from counting down.
			cancel_all_shutdowns();


			if (theShutdowner.needOSShutdown())
			{
				if (M11Debug.Development) M11Debug.log("shutdown_now() send ShutdownStarting event");
				ShutdownStartingFormatter formatter = new ShutdownStartingFormatter(theResourceBundle, theOSName);
				Event event = new Event(ShutdownStarting.kOid, formatter);
				theEventConsumer.update(event);
				
				theShutdowner.shutdownAllDependents();
			}
			else
			{
				if (M11Debug.Development) M11Debug.log("shutdown_now() send Turn off UPS event");
				TurnOffUpsStartingFormatter formatter = new TurnOffUpsStartingFormatter(theResourceBundle);
				Event event = new Event(TurnOffUpsStarting.kOid, formatter );
				theEventConsumer.update(event);
			}

			Event event = new Event(FinalShutdown.kOid);			

			// Waits for the OS delay plus this application's own shutdown time. For example, an OS
			// delay of 60 seconds gives (60 + 30) * 1000 = 90000 ms. The calling timer thread
			// stays blocked for that long.
			int msec = (osShutdownDelay + kTimeToShutdownThisApplication) * 1000;

			try
			{
				if (M11Debug.Development) M11Debug.log("shutdown_now() sleep(msec): " + msec);
				Thread.sleep(msec);
				if (M11Debug.Development) M11Debug.log("shutdown_now() wakeup");
			}
			catch(InterruptedException iex)
			{
				if (M11Debug.Development)
				{
					M11Debug.log("Shutdown Sequencer:  Interrupted sleep");
				}
			}

			// FinalShutdown is sent only on the OS-shutdown path. On the UPS-only path, the flags
			// are cleared instead, unless multiple UPS support is on. Clearing them lets a later
			// trigger start a new sequence.
			if (theShutdowner.needOSShutdown())
			{
				theEventConsumer.update(event);
			}
			else
			{
				if (!theShutdowner.isMultipleUpsSupport())
				{
					theState.clearFinalShutdown();
					theState.clearShutdownInProgress();
					if (M11Debug.Development) M11Debug.log("cleared final shutdown state");
				}
			}
		}
		else
		{
			if (M11Debug.Development) M11Debug.log("shutdown_now(): Shutdowner is disabled or final shutdown state.");
		}
	}
	
	// This event causes turn off on battery to proceed.
	public void turnOffOnBatteryNow()
	{
		if (M11Debug.Development) M11Debug.log("ShutdownSequencer.turnOffOnBatteryNow()");
		TurnOffOnBatteryFormatter formatter = new TurnOffOnBatteryFormatter(theResourceBundle);
		Event turnOffOnBatteryNow = new Event(ShutdownOnBattery.kOid, formatter);
		theEventConsumer.update(turnOffOnBatteryNow);
		// Timers started by SinglePowerFailed are cancelled only after the on-battery event has
		// been sent.
		cancel_shutdown(kSinglePowerFailedOid);
	}

	/**
	 * This method is used to cancel all currently running shutdown timers;
	 */
	public void cancel_all_shutdowns()
	{
		// This walks the live list. Each timer is cancelled before the list is emptied in one
		// step.
		Enumeration theElements = theShutdownTimers.elements();

		while( theElements.hasMoreElements())
		{
			ShutdownTimer aTimer = (ShutdownTimer) theElements.nextElement();
			aTimer.cancel_shutdown();
		}
		theShutdownTimers.removeAllElements();
	}
	
	/**
	 * Returns the value of the last OSshutdown entry in the list, or 0 if there is none. Any
	 * exception, such as a missing binding or an unexpected value type, gives
	 * kBestGuessShutdownDelay instead.
	 */
	private int getDelayBeforeOSWillShutdown()
	{
		int rtn = 0;
		try
		{
			VariableBinding vb = theShutdowner.get(DelayBeforeExecuting.kOid);
			Vector internalList = (Vector)vb.getValue();
			Enumeration enumer = internalList.elements();
			while (enumer.hasMoreElements())
			{
				VariableBinding subVb = (VariableBinding)enumer.nextElement();
				if(subVb.getObjectId().equals(OSshutdown.kOid))
				{
					rtn = ((Integer)subVb.getValue()).intValue();
				}
			}
		}
		catch(Exception e)
		{
			rtn = kBestGuessShutdownDelay;
		}

		return rtn;
	}
}
