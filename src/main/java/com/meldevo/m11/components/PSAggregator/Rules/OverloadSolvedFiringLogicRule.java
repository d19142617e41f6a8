/*
 * Reports that overload has cleared, mirroring OverloadFiringLogicRule. It builds the same mask
 * from AggregatorState but fires only when no source qualifies and the stored overload state is 2.
 * Firing sends Overload with a false flag, then OverloadSolved with its formatter, and stores 1,
 * which lets OverloadFiringLogicRule fire again later.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.EventMessageFormatter;
import com.meldevo.m11.components.PSAggregator.IRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.Overload;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.OverloadSolved;

public class OverloadSolvedFiringLogicRule
  implements IRule
{
  private static final String kOverloadSolvedMsg = "OverloadSolvedFlexEvent";
  private static final ObjectId kOverloadOid = Overload.kOid;
  private static final ObjectId kOverloadSolvedOid = OverloadSolved.kOid;
  private EventAggregatorRuleManager theManager;
  private AggregatorState theState;
  
  public void calculate()
  {
    boolean[] alarmCommEstablished = theState.getCommEstablished();
    boolean[] alarmNetCommEstablished = theState.getNetCommEstablished();
    boolean[] alarmOverload = theState.getOverload();
    
    boolean[] firingLogic = theState.and(theState.and(alarmOverload, alarmNetCommEstablished), alarmCommEstablished);
    // Requiring state 2 means nothing is sent from state 0 or 1, even when the mask is all false.
    // A source losing a comm flag also turns its mask entry false, so losing contact with the only
    // overloaded source satisfies this test too.
    if ((theState.all(firingLogic, false)) && (theState.getLastReportedOverloadState() == 2))
    {
      DEBUG.Trace("OverloadSolvedFiringLogicRule.calculate(): " +
        "firing OverloadSolved event ");
      
      // As in OverloadFiringLogicRule, the opposite event is sent with a false flag before the new
      // one is raised.
      theManager.dispatchEvent(new Event(kOverloadOid, false));
      theManager.dispatchEvent(new Event(kOverloadSolvedOid, true, new EventMessageFormatter(kOverloadSolvedMsg)));
      
      theState.setLastReportedOverloadState(1);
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
