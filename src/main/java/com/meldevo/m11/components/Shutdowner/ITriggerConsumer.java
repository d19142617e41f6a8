package com.meldevo.m11.components.Shutdowner;

import com.meldevo.m11.arch.event.Event;

/**
 * Told by a Trigger when one of its trigger events occurs or is cleared.
 */
public interface ITriggerConsumer
{
	/**
	 * @param event the trigger event
	 * @param delayTime delay in seconds of that trigger
	 */
	public void triggerOccurred(Event event, int delayTime);

	public void triggerCanceled(Event event);
}
