/*
 * Checked exception without message or fields, declared by the event producer and consumer
 * registration calls.
 */
package com.meldevo.m11.arch;

public class RegistrationException extends Exception
{
}
