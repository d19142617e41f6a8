package com.meldevo.m11.components.PSAggregator;

/**
 * A rule that the EventAggregatorRuleManager calculates after each event
 * of a power source, in the order the rules were added.
 */
public interface IRule
{
	public void calculate();

	public void setEventAggregatorRuleManager(EventAggregatorRuleManager aManager);

	public void setAggregatorState(AggregatorState aState);
}
