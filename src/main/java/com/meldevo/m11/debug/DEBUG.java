package com.meldevo.m11.debug;

/**
 * Logs a component's failures, with the values that explain them, and
 * traces its work while M11Debug.Development is set.
 */
public class DEBUG
{
	public static void Log(String aGroupName, String aMessage)
	{
		M11Debug.log(aGroupName + ": " + aMessage);
	}

	public static void Log(String aGroupName, String aMessage, Object aDebugModel)
	{
		M11Debug.log(aGroupName + ": " + aMessage + " " + aDebugModel);
	}

	public static void Trace(String aMessage)
	{
		if (M11Debug.Development)
			M11Debug.log(aMessage);
	}
}
