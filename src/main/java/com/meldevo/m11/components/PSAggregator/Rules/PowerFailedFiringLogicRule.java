/*
 * Raises a PowerFailed event when a power source runs on battery while its comm links are up and
 * it is not in hot standby. It reads four AggregatorState arrays and combines them into one mask.
 * The stored battery state makes each transition go out once: the rule fires from state 0 or 1,
 * then stores 2.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.EventMessageFormatter;
import com.meldevo.m11.components.PSAggregator.IRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.PowerFailed;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.PowerRestored;

public class PowerFailedFiringLogicRule
  implements IRule
{
  private static final String kOnBatteryMsg = "PowerFailedFlexEvent";
  private static final ObjectId kPowerFailedOid = PowerFailed.kOid;
  private static final ObjectId kPowerRestoredOid = PowerRestored.kOid;
  private EventAggregatorRuleManager theManager;
  private AggregatorState theState;
  
  public void calculate()
  {
    boolean[] alarmOnBattery = theState.getOnBattery();
    boolean[] alarmHotStandby = theState.getHotStandby();
    boolean[] alarmCommEstablished = theState.getCommEstablished();
    boolean[] alarmNetCommEstablished = theState.getNetCommEstablished();
    
    // The mask is built in steps: onBattery and netComm, then comm, then the inverted hot-standby
    // flags. For example, with two sources, onBattery {true,true}, both comm arrays {true,true}
    // and hotStandby {true,false} give {false,true}, so the second source alone triggers the
    // event.
    boolean[] firingLogic = theState.and(alarmOnBattery, alarmNetCommEstablished);
    firingLogic = theState.and(firingLogic, alarmCommEstablished);
    firingLogic = theState.and(firingLogic, theState.not(alarmHotStandby));
    // This test lists the allowed states 0 and 1 rather than excluding 2, so any other stored
    // value also blocks firing.
    if ((theState.any(firingLogic, true)) && ((theState.getLastReportedBatteryState() == 1) || (theState.getLastReportedBatteryState() == 0)))
    {
      DEBUG.Trace("PowerFailedFiringLogicRule.calculate(): " +
        "firing PowerFailed event ");
      // From state 1, a PowerRestored event with a false flag is sent first; from state 0 only
      // PowerFailed goes out.
      if (theState.getLastReportedBatteryState() == 1) {
        theManager.dispatchEvent(new Event(kPowerRestoredOid, false));
      }
      theManager.dispatchEvent(new Event(kPowerFailedOid, true, new EventMessageFormatter(kOnBatteryMsg)));
      
      theState.setLastReportedBatteryState(2);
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
