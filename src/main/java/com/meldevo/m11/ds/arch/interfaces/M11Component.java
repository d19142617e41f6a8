/*
 * Shared ObjectId constant that names the component interface in the dictionary.
 */
package com.meldevo.m11.ds.arch.interfaces;

import com.meldevo.m11.arch.ObjectId;

public class M11Component
{
	public static final ObjectId kOid = new ObjectId("arch.interfaces.M11Component");
}
