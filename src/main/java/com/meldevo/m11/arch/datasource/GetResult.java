package com.meldevo.m11.arch.datasource;

import com.meldevo.m11.arch.VariableBinding;

/**
 * The value that a get gives, or an error.
 */
public class GetResult extends VariableBinding
{
	private boolean theError = false;

	public GetResult()
	{
		super(null, null);
	}

	public void setValue(Object aValue)
	{
		theValue = aValue;
	}

	public void setError()
	{
		theError = true;
	}

	public boolean isError()
	{
		return theError;
	}
}
