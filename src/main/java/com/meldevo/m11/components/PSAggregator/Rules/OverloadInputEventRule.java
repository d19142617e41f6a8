/*
 * Marks a power source as overloaded in the shared AggregatorState when an active Overload event
 * arrives from it. Inactive events are ignored, so this rule only ever sets the flag to true.
 * setAggregatorState must be called before update.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IEventRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.Overload;

import java.util.Iterator;
import java.util.Vector;

public class OverloadInputEventRule
  implements IEventRule
{
  private EventAggregatorRuleManager theManager;
  private AggregatorState theState;
  
  /**
   * Lists the Overload id as the single event this rule consumes.
   */
  public Iterator getConsumedEvents()
  {
    Vector events = new Vector();
    events.add(Overload.kOid);
    return events.iterator();
  }
  
  public void update(Event aEvent, int aPSIndex)
  {
    if (aEvent.isActive())
    {
      DEBUG.Trace("OverloadInputEventRule: got an update from PS " +
      
        aPSIndex);
      // The flag is stored under the power source index passed in with the event, so each source
      // is tracked separately.
      theState.setOverload(aPSIndex, true);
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
