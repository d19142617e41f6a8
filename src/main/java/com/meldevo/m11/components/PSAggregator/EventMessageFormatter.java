/*
 * Gives an event's message text by looking up a fixed key in a resource bundle for a locale. The
 * object to be formatted is ignored. The one-argument form uses the default locale and gives null
 * instead of throwing.
 */
package com.meldevo.m11.components.PSAggregator;

import com.meldevo.m11.arch.IFormatter;
import com.meldevo.m11.arch.UnsupportedLocaleException;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.debug.util.StackTraceDebugModel;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>Title: {@link EventMessageFormatter}</p>
 *
 * <p>Description: 	{@link EventMessageFormatter} gives the message of a
 * 					power system event, found by its key.
 * </p>
 */
public class EventMessageFormatter implements IFormatter, Serializable {

	/**
	 * Base name given to ResourceBundle.getBundle, which falls back through related locales.
	 */
	private static final String kResourceBundle = "com.meldevo.m11.components.PSAggregator.I18n.AggregatorFormatters";
	private static final String kGroupName 		= "Event Message Formatter";

	private String theKey;

	public EventMessageFormatter(String theKey) {
		this.theKey = theKey;
	}

	/**
	 * A missing bundle or key throws MissingResourceException, which the generic catch logs, so
	 * null is returned.
	 */
	public String format(Object objToBeFormatted) {
		Locale l = Locale.getDefault();
		try {
			return format(objToBeFormatted, l);
		} catch (UnsupportedLocaleException e) {
			DEBUG.Log(kGroupName, "Default locale not supported");
		} catch (Exception e) {
			DEBUG.Log(kGroupName, "Unknown error",new StackTraceDebugModel(e));
		}
		return null;
	}

	public String format(Object obj, Locale l) throws UnsupportedLocaleException {
		// Only theKey decides the text; obj is not read.
		return ResourceBundle.getBundle(kResourceBundle,l).getString(theKey);
	}

}
