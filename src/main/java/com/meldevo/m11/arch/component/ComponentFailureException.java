/*
 * Checked exception whose single constructor requires a message text.
 */
package com.meldevo.m11.arch.component;

public class ComponentFailureException extends Exception
{
	public ComponentFailureException(String aMessage)
	{
		super(aMessage);
	}
}
