/*
 * Thread that sleeps for a delay given in seconds, then clears the final-shutdown and in-progress
 * flags of a shared ShutdownState.
 */
package com.meldevo.m11.components.Shutdowner;

import com.meldevo.m11.debug.M11Debug;

public class ClearStateTimer extends Thread 
{
	private ShutdownState theState = null;
	private int theDelayTime = 0;
	
	ClearStateTimer(ShutdownState aState, int aDelayTime)
	{
		theState = aState;
		theDelayTime = aDelayTime;
	}

	public void run()
	{
		if (M11Debug.Development)
			M11Debug.log("clear final shutdown " + theDelayTime);

		try
		{
			// Converts seconds to milliseconds, so 5 gives 5000; an interrupt ends the wait early,
			// but the flags are still cleared.
			this.sleep(theDelayTime * 1000);
		}
		catch (Exception e)
		{
		}

		theState.clearFinalShutdown();
		theState.clearShutdownInProgress();
		if (M11Debug.Development)
			M11Debug.log("clear final shutdown exit");

	}
}
