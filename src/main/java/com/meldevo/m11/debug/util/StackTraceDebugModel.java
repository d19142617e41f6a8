package com.meldevo.m11.debug.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The stack trace of the exception that a debug message is about.
 */
public class StackTraceDebugModel
{
	private Exception theException;

	public StackTraceDebugModel(Exception anException)
	{
		theException = anException;
	}

	public String toString()
	{
		StringWriter aWriter = new StringWriter();
		theException.printStackTrace(new PrintWriter(aWriter));
		return aWriter.toString();
	}
}
