package com.meldevo.m11.components.PSAggregator;

import com.meldevo.m11.arch.IFormatter;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>Title: {@link RawFormatter}</p>
 *
 * <p>Description: 	{@link RawFormatter} gives a text that is already made,
 * 					in every locale.
 * </p>
 */
public class RawFormatter implements IFormatter, Serializable {

	private String theText;

	public RawFormatter(String theText) {
		this.theText = theText;
	}

	public String format(Object objToBeFormatted) {
		return theText;
	}

	public String format(Object obj, Locale l) {
		return theText;
	}

}
