/*
 * Checked exception thrown for an ObjectId that the receiver does not list.
 */
package com.meldevo.m11.arch;

public class InvalidObjectIdException extends Exception
{
	public InvalidObjectIdException()
	{
	}

	public InvalidObjectIdException(String aMessage)
	{
		super(aMessage);
	}
}
