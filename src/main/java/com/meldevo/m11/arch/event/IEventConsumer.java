package com.meldevo.m11.arch.event;

import com.meldevo.m11.arch.RegistrationException;

/**
 * Takes every event of the producers it is registered with, and picks
 * what it needs.
 */
public interface IEventConsumer
{
	public void update(Event anEvent);

	public void registerEventProducer(IEventProducer anEventProducer) throws RegistrationException;
}
