/*
 * Checked exception without message or fields, declared by the locale-taking format call.
 */
package com.meldevo.m11.arch;

public class UnsupportedLocaleException extends Exception
{
}
