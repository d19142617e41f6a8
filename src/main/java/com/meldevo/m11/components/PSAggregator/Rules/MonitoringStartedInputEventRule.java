/*
 * Records in the shared AggregatorState that a power source has started monitoring, together with
 * the formatted text of its event, for the firing rule to read. Only active MonitoringStarted
 * events change state, so this rule never clears a flag.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IEventRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.comm.MonitoringStarted;

import java.util.Iterator;
import java.util.Vector;

public class MonitoringStartedInputEventRule
  implements IEventRule
{
  private EventAggregatorRuleManager theManager;
  private AggregatorState theState;
  
  /**
   * Returns an iterator over a one-element list holding the MonitoringStarted id, the only event
   * this rule consumes.
   */
  public Iterator getConsumedEvents()
  {
    Vector events = new Vector();
    events.add(MonitoringStarted.kOid);
    return events.iterator();
  }
  
  public void update(Event aEvent, int aPSIndex)
  {
    if (aEvent.isActive())
    {
      DEBUG.Trace("MonitoringStartedInputEventRule: got an update from PS " +
      
        aPSIndex);
      theState.setMonitoringStarted(aPSIndex, true);
      
      // The flag is already set before formatting, so a formatter failure leaves it true while the
      // stored text keeps its previous value.
      try
      {
        theState.setMonitoringStartedText(aEvent.getFormatter().format(aEvent));
      }
      catch (Exception e) {}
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
