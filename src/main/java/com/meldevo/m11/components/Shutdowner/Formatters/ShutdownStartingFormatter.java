/*
 * Produces the localized message announcing that shutdown is starting, filling the server name
 * into the pattern stored under the Shutdown_Starting key of the configured bundle. The
 * one-argument format uses the default locale, logs any exception and returns null; the object
 * passed in is ignored by both methods.
 */
package com.meldevo.m11.components.Shutdowner.Formatters;

import com.meldevo.m11.arch.IFormatter;
import com.meldevo.m11.arch.UnsupportedLocaleException;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.debug.util.StackTraceDebugModel;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>Title: 	{@link ShutdownStartingFormatter}</p>
 * <p>Description: 	{@link ShutdownStartingFormatter} formats the message
 * 					announcing that a shutdown is starting.
 * </p>
 */

public class ShutdownStartingFormatter implements IFormatter, Serializable {
	
	private static final String kNameKey 	 		= "Shutdown_Starting";
	private static final String kGroupName 				= "Shutdown Starting Formatter";	
	private String theResourceBundle;	
	private String theServerName;
	
	public ShutdownStartingFormatter(String theResourceBundle, String theServerName){
		this.theResourceBundle = theResourceBundle;		
		this.theServerName = theServerName; 
		
	}
	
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
		// A missing bundle or key throws the unchecked MissingResourceException, caught by the
		// one-argument format.
		ResourceBundle r = ResourceBundle.getBundle(theResourceBundle,l);
		
		Object [] args = new Object[1];
		// Fills placeholder {0}, the only argument the pattern receives.
		args[0] = theServerName;   
		
		MessageFormat mf = new MessageFormat("");
		// Set before applyPattern so subformats in the pattern pick up locale l.
		mf.setLocale(l);		
		mf.applyPattern(r.getString(kNameKey));
		
		return mf.format(args);
	}

}
