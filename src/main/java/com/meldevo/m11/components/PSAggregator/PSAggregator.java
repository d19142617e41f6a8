/*
 * Builds the aggregation engine from a list of power sources. It creates one shared
 * AggregatorState and two managers: one receives each source's events, the other serves data reads
 * and writes. It then wires every rule to them. Per source event, the event manager feeds the
 * event rules, which update the state, and then calculates the plain rules in the order added
 * here. The data rules route reads and writes by oid. Callers reach both managers through the two
 * getters.
 */
package com.meldevo.m11.components.PSAggregator;

import com.meldevo.m11.arch.RegistrationException;
import com.meldevo.m11.components.PSAggregator.Rules.AuthDetailsDataRule;
import com.meldevo.m11.components.PSAggregator.Rules.AvailableUnitsStateUpdateRule;
import com.meldevo.m11.components.PSAggregator.Rules.BatteryChargeInRangeFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.BatteryChargeInRangeInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.BatteryDischargedFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.BatteryDischargedInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.BypassDisabledFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.BypassDisabledInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.BypassEnabledFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.BypassEnabledInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.CommEstablishedFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.CommEstablishedInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.MonitoringStartedFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.MonitoringStartedInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.NetCommLostFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.NetCommLostInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.NewDataFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.NewPowerSourceDataInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.OverloadFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.OverloadInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.OverloadSolvedFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.OverloadSolvedInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.ParallelSilconNotSupportedInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.PowerFailedFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.PowerFailedInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.PowerRestoredFiringLogicRule;
import com.meldevo.m11.components.PSAggregator.Rules.PowerRestoredInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.PowerSourceTurnedOffInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.PowerSourceTurnedOnInputEventRule;
import com.meldevo.m11.components.PSAggregator.Rules.RequiredUnitsStateUpdateRule;
import com.meldevo.m11.components.PSAggregator.Rules.RuntimeVerifierDataRule;
import com.meldevo.m11.components.PSAggregator.Rules.SystemRedundancyStateUpdateRule;

import java.util.Vector;

/**
 * This is the PSAggregator component: it reports the events and data of
 * several UPS power sources as those of one power system.
 */
public class PSAggregator
{
	/**
	 * One state object shared by all event rules and plain rules; data rules are not given it.
	 */
	private AggregatorState				theState;
	private EventAggregatorRuleManager	theEventManager;
	private DataAggregatorRuleManager	theDataManager;

	/**
	 * @param aPowerSources the power sources, each an IEventProducer and an IDataSource
	 */
	public PSAggregator(Vector aPowerSources) throws RegistrationException
	{
		// Sized to the vector, so slot i matches the source at position i in the vector, and that
		// is the index the event manager passes with its events.
		theState = new AggregatorState(aPowerSources.size());
		// Registers a consumer with each source right away, so an event arriving before
		// construction ends reaches only the rules added so far. A refused registration throws
		// RegistrationException.
		theEventManager = new EventAggregatorRuleManager(aPowerSources);
		// Each element must also be an IDataSource, since the data manager casts it when a rule
		// asks.
		theDataManager = new DataAggregatorRuleManager(aPowerSources);

		// The event manager offers each source event to these rules in this order, and each rule
		// takes it when one of its consumed oids matches.
		addEventRule(new BatteryChargeInRangeInputEventRule());
		addEventRule(new BatteryDischargedInputEventRule());
		addEventRule(new BypassDisabledInputEventRule());
		addEventRule(new BypassEnabledInputEventRule());
		addEventRule(new CommEstablishedInputEventRule());
		addEventRule(new MonitoringStartedInputEventRule());
		addEventRule(new NetCommLostInputEventRule());
		addEventRule(new NewPowerSourceDataInputEventRule());
		addEventRule(new OverloadInputEventRule());
		addEventRule(new OverloadSolvedInputEventRule());
		addEventRule(new ParallelSilconNotSupportedInputEventRule());
		addEventRule(new PowerFailedInputEventRule());
		addEventRule(new PowerRestoredInputEventRule());
		addEventRule(new PowerSourceTurnedOffInputEventRule());
		addEventRule(new PowerSourceTurnedOnInputEventRule());

		// the state first, then the firing logic that reads it
		addRule(new RequiredUnitsStateUpdateRule());
		// Every source event recalculates all of these rules in the order added here.
		addRule(new AvailableUnitsStateUpdateRule());
		addRule(new SystemRedundancyStateUpdateRule());
		addRule(new BatteryChargeInRangeFiringLogicRule());
		addRule(new BatteryDischargedFiringLogicRule());
		addRule(new BypassDisabledFiringLogicRule());
		addRule(new BypassEnabledFiringLogicRule());
		addRule(new CommEstablishedFiringLogicRule());
		addRule(new MonitoringStartedFiringLogicRule());
		addRule(new NetCommLostFiringLogicRule());
		addRule(new OverloadFiringLogicRule());
		addRule(new OverloadSolvedFiringLogicRule());
		addRule(new PowerFailedFiringLogicRule());
		addRule(new PowerRestoredFiringLogicRule());
		// Added last, so it calculates after every other rule on each event.
		addRule(new NewDataFiringLogicRule());

		// If both rules list an oid, RuntimeVerifierDataRule takes it, being added later.
		addDataRule(new AuthDetailsDataRule());
		addDataRule(new RuntimeVerifierDataRule());
	}

	public EventAggregatorRuleManager getEventAggregatorRuleManager()
	{
		// Register an IEventConsumer here to receive the events of the power system.
		return theEventManager;
	}

	public DataAggregatorRuleManager getDataAggregatorRuleManager()
	{
		// The IDataSource that answers for the oids the data rules list.
		return theDataManager;
	}

	private void addEventRule(IEventRule aRule)
	{
		// Manager and state are set before the rule is added, so the rule has both before it can
		// be fed an event.
		aRule.setEventAggregatorRuleManager(theEventManager);
		aRule.setAggregatorState(theState);
		theEventManager.addEventRule(aRule);
	}

	private void addRule(IRule aRule)
	{
		aRule.setEventAggregatorRuleManager(theEventManager);
		aRule.setAggregatorState(theState);
		theEventManager.addRule(aRule);
	}

	private void addDataRule(IDataRule aRule)
	{
		// A data rule gets only the data manager, not the shared state.
		aRule.setDataAggregatorRuleManager(theDataManager);
		theDataManager.addDataRule(aRule);
	}
}
