/*
 * Checked exception without message or fields, thrown by data source calls to signal a
 * communication failure.
 */
package com.meldevo.m11.arch;

public class CommunicationException extends Exception
{
}
