package com.meldevo.m11.components.PSAggregator;

import com.meldevo.m11.arch.event.Event;

import java.util.Iterator;

/**
 * A rule that is fed the events of the power sources whose oids it consumes,
 * with the index of the power source that raised each.
 */
public interface IEventRule
{
	public Iterator getConsumedEvents();

	public void update(Event anEvent, int aPSIndex);

	public void setEventAggregatorRuleManager(EventAggregatorRuleManager aManager);

	public void setAggregatorState(AggregatorState aState);
}
