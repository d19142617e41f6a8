package com.meldevo.m11.debug.util;

import java.util.Arrays;

/**
 * The values of the parameters that a debug message is about.
 */
public class ParameterDebugModel
{
	private Object[] theParameters;

	public ParameterDebugModel(Object aParameter)
	{
		theParameters = new Object[] { aParameter };
	}

	public ParameterDebugModel(Object aFirstParameter, Object aSecondParameter)
	{
		theParameters = new Object[] { aFirstParameter, aSecondParameter };
	}

	public String toString()
	{
		return Arrays.asList(theParameters).toString();
	}
}
