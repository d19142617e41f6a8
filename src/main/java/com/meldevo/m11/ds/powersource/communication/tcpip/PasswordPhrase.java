/*
 * Holds only the ObjectId by which this setting is addressed, not a password.
 */
package com.meldevo.m11.ds.powersource.communication.tcpip;

import com.meldevo.m11.arch.ObjectId;

public class PasswordPhrase
{
	public static final ObjectId kOid = new ObjectId("powersource.communication.tcpip.PasswordPhrase");
}
