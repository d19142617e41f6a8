/*
 * On each NewPowerSourceData event from a power source, reads that source's three output phase
 * load percentages from the data bus through the manager. It stores the largest of them in the
 * shared state as the source's load. Unlike the other input rules, it does not check whether the
 * event is active. Any failure leaves the stored load for that source unchanged.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IEventRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.internalEvents.powerSource.operational.NewPowerSourceData;
import com.meldevo.m11.ds.powersource.output.OutputLineLoadPctPhase1;
import com.meldevo.m11.ds.powersource.output.OutputLineLoadPctPhase2;
import com.meldevo.m11.ds.powersource.output.OutputLineLoadPctPhase3;

import java.util.Iterator;
import java.util.Vector;

public class NewPowerSourceDataInputEventRule
  implements IEventRule
{
  private EventAggregatorRuleManager theManager;
  private AggregatorState theState;
  
  public Iterator getConsumedEvents()
  {
    Vector events = new Vector();
    events.add(NewPowerSourceData.kOid);
    return events.iterator();
  }
  
  public void update(Event aEvent, int aPSIndex)
  {
    DEBUG.Trace("NewPowerSourceDataInputEventRule: got an update from PS " +
    
      aPSIndex);
    try
    {
      // Each value is cast to Integer. A value of another type throws ClassCastException, and a
      // null one throws NullPointerException at intValue. Both are caught below, so setLoad is
      // skipped.
      Integer load1 = (Integer)theManager.dataBusGet(aPSIndex, OutputLineLoadPctPhase1.kOid);
      
      Integer load2 = (Integer)theManager.dataBusGet(aPSIndex, OutputLineLoadPctPhase2.kOid);
      
      Integer load3 = (Integer)theManager.dataBusGet(aPSIndex, OutputLineLoadPctPhase3.kOid);
      
      // the load reported for this power source is the highest of the three phases
      int totalLoad = load1.intValue();
      if (load2.intValue() > totalLoad) {
        totalLoad = load2.intValue();
      }
      if (load3.intValue() > totalLoad) {
        totalLoad = load3.intValue();
      }
      theState.setLoad(aPSIndex, totalLoad);
    }
    catch (Exception e) {}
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
