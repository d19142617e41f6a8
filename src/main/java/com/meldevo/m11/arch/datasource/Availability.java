package com.meldevo.m11.arch.datasource;

import java.io.Serializable;

/**
 * Tells whether a variable is available.
 */
public class Availability implements Serializable
{
	private boolean theAvailability;

	public Availability(boolean anAvailability)
	{
		theAvailability = anAvailability;
	}
}
