/*
 * Holds three independent flags: enabled, shutdown in progress and final shutdown, each with its
 * own set and clear method. Every method is synchronized on the instance, so a change made by one
 * thread is seen by the others.
 */
package com.meldevo.m11.components.Shutdowner;

public class ShutdownState
{
	private boolean						theShutdownerIsEnabled		 = false;
	private boolean						theShutdownIsInProgress		 = false;
	private boolean						theFinalShutdown			 = false;		
	
	public synchronized boolean isShutdownInProgress()
	{
		return theShutdownIsInProgress;
	}

	public synchronized boolean isShutdownerEnabled()
	{
		return theShutdownerIsEnabled;
	}

	public synchronized boolean isFinalShutdown()
	{
		return theFinalShutdown;
	}
	
	public synchronized void enable()
	{
		theShutdownerIsEnabled = true;
	}

	public synchronized void disable()
	{
		theShutdownerIsEnabled = false;
	}

	public synchronized void setShutdownInProgress()
	{
		theShutdownIsInProgress = true;
	}
	
	public synchronized void setFinalShutdown()
	{
		theFinalShutdown = true;
	}
	
	public synchronized void clearShutdownInProgress()
	{
		theShutdownIsInProgress = false;
	}
	
	/**
	 * ClearStateTimer calls this after its delay, just before clearShutdownInProgress.
	 */
	public synchronized void clearFinalShutdown()
	{
		theFinalShutdown = false;
	}
}
