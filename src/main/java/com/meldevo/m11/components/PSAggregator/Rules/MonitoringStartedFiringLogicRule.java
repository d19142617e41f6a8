/*
 * Fires one aggregated MonitoringStarted event once the shared AggregatorState reports monitoring
 * started for the power sources, carrying the text stored by the input rule. After dispatching,
 * calculate marks the event as reported so later calls do not repeat it. Both setters must run
 * before calculate, which dereferences both fields.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IRule;
import com.meldevo.m11.components.PSAggregator.RawFormatter;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.comm.MonitoringStarted;

public class MonitoringStartedFiringLogicRule
  implements IRule
{
  private static final ObjectId kMonitoringStartedOid = MonitoringStarted.kOid;
  private EventAggregatorRuleManager theManager;
  private AggregatorState theState;
  
  public void calculate()
  {
    // The reported flag stops a repeat dispatch on every later calculate call while the
    // all-started condition still holds.
    if ((theState.all(theState.getMonitoringStarted(), true)) && (theState.getMonitoringStartedReportedState() == false))
    {
      DEBUG.Trace("MonitoringStartedFiringLogicRule.calculate(): " +
        "firing MonitoringStarted event ");
      
      theManager.dispatchEvent(new Event(kMonitoringStartedOid, true, new RawFormatter(theState.getMonitoringStartedText())));
      
      // This is set only after dispatch, so if dispatchEvent throws, the flag stays false and the
      // next calculate tries again.
      theState.setMonitoringStartedReportedState(true);
    }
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
