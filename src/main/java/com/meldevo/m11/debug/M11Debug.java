package com.meldevo.m11.debug;

/**
 * The debug switches of the M11 components: Critical reports failures,
 * Development traces the work as it goes. Both write to standard error.
 */
public class M11Debug
{
	public static final boolean Critical	= true;
	public static final boolean Development	= false;

	public static void log(String aMessage)
	{
		System.err.println("M11: " + aMessage);
	}
}
