package com.meldevo.m11.components.Shutdowner;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.debug.M11Debug;
import com.meldevo.m11.ds.events.flexEvents.powerSource.multipleEvent.SinglePowerFailed;

/**
 * This class represents a timer which is used to initiate an operating
 * system shutdown process
 */
public class ShutdownTimer extends Thread
{
	private static final int			kSecondsToMilliSecondsConversion = 1000;
	private static final ObjectId 		kSinglePowerFailedOid = SinglePowerFailed.kOid;	

	private ObjectId 					theTriggerId 	        		= null;
	private ShutdownSequencer 			theShutdowner    				= null;
	private boolean 					theShutdownIsEnabled 			= true;
	private int 						theDelayTime 					= 0;
	
	/**
	 * Constructor for the ShutdownTimer
	 * 
	 * @param triggerId The trigger which caused this timer to be started.
	 * @param shutdowner The shutdown mechanism that will use this timer.
	 * @param delaySeconds The delay timer in seconds.
	 */
	public ShutdownTimer(ObjectId triggerId, ShutdownSequencer shutdowner, int delaySeconds)
	{
        theTriggerId = triggerId;
        theShutdowner = shutdowner;
		theDelayTime = delaySeconds;
	}	
	
	/**
	 * This method is implemented so that this this class will behave as a 
	 * shutdown timer thread which must be started by direct invocation of one 
	 * of this thread's start methods.
	 */
	public void run()
	{
		try
		{
			sleep(theDelayTime * kSecondsToMilliSecondsConversion);
			
			if (isShutdownEnabled())
			{
				if (theTriggerId.equals(kSinglePowerFailedOid))
				{
					theShutdowner.turnOffOnBatteryNow();
				}
				else
				{
					theShutdowner.shutdown_now();
				}
			}
			else
			{
				M11Debug.log("ShutdownTimer isShutdownEnabled is disabled");
			}
		}
		catch( InterruptedException iex )
		{
		}
	}

	
    /**
     * This will cancel the pending system shutdown.
     */
	public void cancel_shutdown()
	{
        disableShutdown();
	}

    /**
     * Retrieve the value of theTriggerId.
     * @return theTriggerId The current ObjectId
     */
	public ObjectId getTriggerId()
	{
        return theTriggerId;
	}

    /**
     * Thread safe implementation to disable the
     * shutdown and allow the thread to die.
     */
    private synchronized void disableShutdown()
    {
        theShutdownIsEnabled = false;
    }
	
	/**
         * Thread safe implementation to return the state of the
	 * current shutdown mechanism.
     * @return boolean indicating whether the shutdown is enabled
	 */
	private synchronized boolean isShutdownEnabled()
	{
		return theShutdownIsEnabled;
	}
}
