package com.meldevo.m11.components.PSAggregator;

import com.meldevo.m11.arch.UnsupportedLocaleException;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * <p>Title: {@link CannotCommunicateFormatter}</p>
 *
 * <p>Description: 	{@link CannotCommunicateFormatter} gives the message of a
 * 					power system event that names the host of a power source.
 * </p>
 */
public class CannotCommunicateFormatter extends EventMessageFormatter {

	private String theHostName;

	public CannotCommunicateFormatter(String theKey, String theHostName) {
		super(theKey);
		this.theHostName = theHostName;
	}

	public String format(Object obj, Locale l) throws UnsupportedLocaleException {
		MessageFormat mf = new MessageFormat("");
		mf.setLocale(l);
		mf.applyPattern(super.format(obj, l));

		return mf.format(new Object[] { theHostName });
	}

}
