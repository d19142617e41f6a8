/*
 * Marks a power source as running on battery in the shared AggregatorState when an active
 * PowerFailed event arrives from it. An inactive PowerFailed event changes nothing, so this rule
 * never resets the flag. setAggregatorState must be called before update.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IEventRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.PowerFailed;

import java.util.Iterator;
import java.util.Vector;

public class PowerFailedInputEventRule
  implements IEventRule
{
  private EventAggregatorRuleManager theManager;
  private AggregatorState theState;
  
  /**
   * Lists the PowerFailed id as the single event this rule consumes.
   */
  public Iterator getConsumedEvents()
  {
    Vector events = new Vector();
    events.add(PowerFailed.kOid);
    return events.iterator();
  }
  
  public void update(Event aEvent, int aPSIndex)
  {
    if (aEvent.isActive())
    {
      DEBUG.Trace("PowerFailedInputEventRule: got an update from PS " +
      
        aPSIndex);
      // The failure is recorded as the on-battery flag for this source. Unlike the
      // MonitoringStarted input rule, the event's formatted text is not kept.
      theState.setOnBattery(aPSIndex, true);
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
