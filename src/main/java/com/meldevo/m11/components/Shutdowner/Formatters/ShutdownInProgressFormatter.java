/*
 * Builds a localized countdown message from the pattern stored under the Shutdown_In_Progress key
 * of the configured bundle, filling in the server name, the whole minutes left and the leftover
 * seconds. The countdown runs from the moment of construction: every format call reads the clock
 * again and subtracts the elapsed whole seconds from the configured delay. The one-argument format
 * uses the default locale, logs any exception and returns null; neither method reads the object
 * passed in.
 */
package com.meldevo.m11.components.Shutdowner.Formatters;

import com.meldevo.m11.arch.IFormatter;
import com.meldevo.m11.arch.UnsupportedLocaleException;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.debug.util.StackTraceDebugModel;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>Title: 	{@link ShutdownInProgressFormatter} implements IFormatter</p>
 * <p>Description: 	
 * 				{@link ShutdownInProgressFormatter} formats the message reporting the
 * 				minutes and seconds left until shutdown.
 */

public class ShutdownInProgressFormatter implements IFormatter, Serializable {

	/**
	 * Divisor for turning millisecond differences into seconds; integer division drops the
	 * fraction, so 75,400 ms counts as 75 s.
	 */
	private static final long kMillSecondsToSeconds		= 1000L;
	private static final String kResourceBundle 		= "ShutdownFormatters";
	private static final String kNameKey 				= "Shutdown_In_Progress";
	private static final String kGroupName 				= "Shutdown In Progress Formatter";
	
	/**
	 * Treated as seconds, since it is subtracted directly from elapsed seconds.
	 */
	private long theShutdownDelay;
	private String theServerName;
	private String theResourceFileLocation;
	/**
	 * Start of the countdown, fixed once by the constructor.
	 */
	private Date theTimeOfCreation;
	
	public ShutdownInProgressFormatter(String theResourceFileLocation, String theServerName, long theShutdownDelay) {
		this.theResourceFileLocation 	= theResourceFileLocation;
		this.theServerName 				= theServerName;		
		this.theShutdownDelay 			= theShutdownDelay;
		this.theTimeOfCreation 			= Calendar.getInstance().getTime();		
	}

	public String format(Object objToBeFormatted) {
		
		Locale l = Locale.getDefault();
		
		try { return format(objToBeFormatted, l); } 
		catch (UnsupportedLocaleException e) {				
			DEBUG.Log(kGroupName, "Default locale not supported"); }
		catch (Exception e) {			
			DEBUG.Log(kGroupName, "Unknown error",new StackTraceDebugModel(e)); }
		
		return null;
		
	}
	
	public String format(Object obj, Locale l) throws UnsupportedLocaleException {
		// A missing bundle or key raises the unchecked MissingResourceException, which the
		// one-argument format catches as an unknown error.
		ResourceBundle r = ResourceBundle.getBundle(theResourceFileLocation,l);
		
		Long secondsUntilShutdown = new Long( getSecondsUntilShutdown() );
		Long minutesUntilShutdown = new Long( getMinutesUntilShutdown() );
		
		// Order matches placeholders {0} server, {1} minutes, {2} seconds in the bundle pattern.
		Object [] args = new Object[3];
		args[0] = theServerName;
		args[1] = minutesUntilShutdown;
		args[2] = secondsUntilShutdown;
		
		// The locale is set before the pattern is applied so that number subformats parsed from
		// the pattern use locale l.
		MessageFormat mf = new MessageFormat("");
		mf.setLocale(l);
		
		mf.applyPattern(r.getString(kNameKey));
		
		return mf.format(args);
		
	}
	
	private long getSecondsUntilShutdown() {
		
		long secondsTillShutdown;
		long secondsSinceCreation = 0L;
		long secondsBeforeShutdown = 0L;
		
		Date rightNow = Calendar.getInstance().getTime();
		
		// Example: delay 300, elapsed 75.4 s gives 75, so 225 seconds remain.
		secondsSinceCreation = (rightNow.getTime() - theTimeOfCreation.getTime()) / kMillSecondsToSeconds;		
		secondsTillShutdown = theShutdownDelay - secondsSinceCreation;
		
		secondsBeforeShutdown = secondsTillShutdown / 60L;		
		secondsBeforeShutdown = (secondsBeforeShutdown * 60L);		
		secondsTillShutdown -= secondsBeforeShutdown;
		
		return secondsTillShutdown;
		
	}
	
	private long getMinutesUntilShutdown() {
		
		long minutesTillShutdown;
		long secondsSinceCreation = 0L;
		
		Date rightNow = Calendar.getInstance().getTime();		
		
		secondsSinceCreation = (rightNow.getTime() - theTimeOfCreation.getTime()) / kMillSecondsToSeconds;
		// Same 225 remaining gives 3 minutes; -75 gives -1.
		minutesTillShutdown = (theShutdownDelay - secondsSinceCreation) / 60L;		
		
		return minutesTillShutdown;
		
	}
	
}
