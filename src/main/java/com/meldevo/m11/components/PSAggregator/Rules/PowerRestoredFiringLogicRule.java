/*
 * Raises a power-restored event for the group of power sources when no unit is left holding the
 * battery condition and the last group report was the on-battery state. calculate reads four
 * per-unit boolean arrays from the shared AggregatorState and combines them into one mask. It then
 * checks that mask together with the stored last-reported state. The manager and state must be
 * injected through the two setters before calculate runs.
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

public class PowerRestoredFiringLogicRule implements IRule
{
    private EventAggregatorRuleManager theManager;

    private AggregatorState theState;

    private static final String kOnlineMsg = "PowerRestoredFlexEvent";

    private static final ObjectId kPowerFailedOid = PowerFailed.kOid;
    private static final ObjectId kPowerRestoredOid = PowerRestored.kOid;

	/**
	 * A unit blocks the event only if it is on battery, has both communication flags set and is
	 * not in hot standby. For example, a unit on battery whose commEstablished is false drops out
	 * of the mask and cannot hold the restore back.
	 */
	public void calculate() 
	{
	    boolean [] onBattery = theState.getOnBattery();
	    
	    boolean [] hotStandby = theState.getHotStandby();
	    
	    boolean [] commEstablished = theState.getCommEstablished();
	    
	    boolean [] netCommEstablished = theState.getNetCommEstablished();
	    
        // units on battery with both kinds of communication established
        boolean [] onBatteryNetComm = theState.and(theState.and(onBattery, netCommEstablished), commEstablished);
        
        // units in hot-standby are not counted
        boolean [] readyToRestore = theState.and(onBatteryNetComm, theState.not(hotStandby));
        
        // no unit is still on battery, but the last reported state was on battery (2)
        if((theState.all(readyToRestore,false) == true) && (theState.getLastReportedBatteryState() == 2))
        {
            DEBUG.Trace("PowerRestoredFiringLogicRule.calculate(): firing PowerRestored event ");
            
            // clear PowerFailed and raise PowerRestored
            theManager.dispatchEvent(new Event(kPowerFailedOid, false));
            theManager.dispatchEvent(new Event(kPowerRestoredOid, true, new EventMessageFormatter(kOnlineMsg)));
            // Writing 1 after both dispatches stops later calls from firing again until something
            // stores 2 once more.
            theState.setLastReportedBatteryState(1);
        }
	}
	
    public void setEventAggregatorRuleManager(EventAggregatorRuleManager manager)
    {
        theManager = manager;
    }
    
    public void setAggregatorState(AggregatorState state)
    {
        theState = state;
    }

}
