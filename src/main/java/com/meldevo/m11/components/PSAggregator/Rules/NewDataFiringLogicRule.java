/*
 * Dispatches a NewPowerSourceData event on every calculate call, with no condition and without
 * reading the shared state. setEventAggregatorRuleManager must be called first, since calculate
 * dereferences the manager.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IRule;
import com.meldevo.m11.ds.events.internalEvents.powerSource.operational.NewPowerSourceData;

public class NewDataFiringLogicRule
  implements IRule
{
  private static final ObjectId kNewDataOid = NewPowerSourceData.kOid;
  private EventAggregatorRuleManager theManager;
  private AggregatorState theState;
  
  public void calculate()
  {
    // A new Event is built on each call, so every calculate produces a separate dispatch.
    theManager.dispatchEvent(new Event(kNewDataOid));
  }
  
  public void setEventAggregatorRuleManager(EventAggregatorRuleManager aEventAggregatorRuleManager)
  {
    theManager = aEventAggregatorRuleManager;
  }
  
  public void setAggregatorState(AggregatorState aAggregatorState)
  {
    theState = aAggregatorState;
  }
}
