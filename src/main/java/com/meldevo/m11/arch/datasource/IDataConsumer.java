/*
 * Declares one call that hands a consumer an IDataSource.
 */
package com.meldevo.m11.arch.datasource;

public interface IDataConsumer
{
	public void setDataSource(IDataSource aDataSource);
}
