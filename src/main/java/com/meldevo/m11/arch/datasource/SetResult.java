/*
 * Records whether a set succeeded; it reads false until setSuccessful(true) is called.
 */
package com.meldevo.m11.arch.datasource;

/**
 * Tells whether a set succeeded.
 */
public class SetResult
{
	private boolean theSuccess = false;

	public void setSuccessful(boolean aSuccess)
	{
		theSuccess = aSuccess;
	}

	public boolean wasSuccessful()
	{
		return theSuccess;
	}
}
