package com.meldevo.m11.arch.storage;

import java.util.Vector;

/**
 * Keeps a component's objects while the host reloads it.
 */
public interface ITemporaryStorage
{
	public void saveVector(Vector aVector);

	public Vector getVector();
}
