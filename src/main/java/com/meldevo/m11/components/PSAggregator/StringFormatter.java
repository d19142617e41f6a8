package com.meldevo.m11.components.PSAggregator;

import com.meldevo.m11.arch.IFormatter;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>Title: {@link StringFormatter}</p>
 *
 * <p>Description: 	{@link StringFormatter} gives a value as its text.
 * </p>
 */
public class StringFormatter implements IFormatter, Serializable {

	public String format(Object objToBeFormatted) {
		return String.valueOf(objToBeFormatted);
	}

	public String format(Object obj, Locale l) {
		return String.valueOf(obj);
	}

}
