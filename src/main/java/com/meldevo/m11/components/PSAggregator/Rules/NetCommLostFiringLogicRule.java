/*
 * Decides when to report that network communication is lost across the power sources, reading
 * flags from the shared AggregatorState and sending events through the EventAggregatorRuleManager.
 * calculate fires when a source lacks network communication, every source has reported, and the
 * stored comm state is not 2. After firing it stores 2, so later calls stay quiet until another
 * writer changes that state. Both setters must run before calculate, or the first field access
 * throws NullPointerException.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.EventMessageFormatter;
import com.meldevo.m11.components.PSAggregator.IRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.comm.CommunicationEstablished;
import com.meldevo.m11.ds.events.flexEvents.powerSource.comm.CommunicationLost;
import com.meldevo.m11.ds.events.flexEvents.powerSource.comm.NetCommunicationLost;

public class NetCommLostFiringLogicRule
  implements IRule
{
  private static final String kNetCommLostMsg = "NetworkCommunicationLostFlexEvent";
  private static final ObjectId kCommEstablishedOid = CommunicationEstablished.kOid;
  private static final ObjectId kCommLostOid = CommunicationLost.kOid;
  private static final ObjectId kNetCommLostOid = NetCommunicationLost.kOid;
  private EventAggregatorRuleManager theManager;
  private AggregatorState theState;
  
  public void calculate()
  {
    // The third test stops the rule from firing twice in a row, because the store at the end of
    // this block makes it fail on the next call.
    if ((theState.any(theState.getNetCommEstablished(), false)) && (theState.all(theState.getPowerSourceReported(), true)) && (theState.getLastReportedCommState() != 2))
    {
      DEBUG.Trace("NetCommLostFiringLogicRule.calculate(): " +
        "firing NetCommLost event ");
      // With stored state 1, a CommEstablished event with a false flag goes out ahead of the
      // NetCommLost one; from any other allowed state only NetCommLost is sent.
      if (theState.getLastReportedCommState() == 1) {
        theManager.dispatchEvent(new Event(kCommEstablishedOid, false));
      } else if (theState.getLastReportedCommState() == 2) {
        theManager.dispatchEvent(new Event(kCommLostOid, false));
      }
      // Only this event carries a formatter, built from the message key.
      theManager.dispatchEvent(new Event(kNetCommLostOid, true, new EventMessageFormatter(kNetCommLostMsg)));
      
      theState.setLastReportedCommState(2);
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
