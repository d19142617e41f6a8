/*
 * Checked exception thrown for a rejected value; its message goes straight to Exception.
 */
package com.meldevo.m11.arch;

public class InvalidValueException extends Exception
{
	public InvalidValueException(String aMessage)
	{
		super(aMessage);
	}
}
