package com.meldevo.m11.arch;

import java.util.Locale;

/**
 * Gives the text that reports an event or a value.
 */
public interface IFormatter
{
	public String format(Object anObject);

	public String format(Object anObject, Locale aLocale) throws UnsupportedLocaleException;
}
