package com.meldevo.m11.arch.event;

import com.meldevo.m11.arch.RegistrationException;

/**
 * Delivers every event it produces to every consumer registered with it.
 */
public interface IEventProducer
{
	public void registerEventConsumer(IEventConsumer aConsumer) throws RegistrationException;

	public void unRegisterEventConsumer(IEventConsumer aConsumer) throws RegistrationException;
}
