package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.EventMessageFormatter;
import com.meldevo.m11.components.PSAggregator.IRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.battery.BatteryChargeInRange;
import com.meldevo.m11.ds.events.flexEvents.powerSource.battery.BatteryDischarged;

/**
 * If number AvailableToPowerLoad battery < unitsRequiredForLoad
 * and any discharged battery == true with batteryDischarged
 * state == 0 or 1, then fire "BatteryDischargedFlexEvent"
 * 
 *
 */
public class BatteryDischargedFiringLogicRule  implements IRule {
    
    private EventAggregatorRuleManager theManager;
    private AggregatorState theState;
    private final static String kBatteryDischargedMsg = "BatteryDischargedFlexEvent";
    private final static ObjectId kBatteryChargeInRangeOid =
        BatteryChargeInRange.kOid;
    private final static ObjectId kBatteryDischargedOid =
        BatteryDischarged.kOid;

    public void calculate() {
        //get aggregator info
        int unitsRequiredForLoad = theState.getUnitsRequiredForLoad();
        boolean [] availableToPowerLoad  = theState.getAvailableToPowerLoad();
        boolean[] discharged = theState.getDischarged();
        boolean[] commEstablished = theState.getCommEstablished();
        boolean[] netCommEstablished = theState.getNetCommEstablished();

        //count the available units whose battery is not discharged
        int numPowerSourceAvailable = 0;

        for(int i = 0; i < availableToPowerLoad.length; i++){
            if(availableToPowerLoad[i] && !(discharged[i])){
                numPowerSourceAvailable++;
            }
        }

        //figure out if battery state should be update
        boolean [] aggregateCommStatus = theState.and(theState.and(discharged, netCommEstablished), commEstablished);

        /*
         * if battery discharged, dispatch BatteryDischarged
         */
        if((numPowerSourceAvailable < unitsRequiredForLoad) && 
                (theState.any(aggregateCommStatus, true))){

            // only dispatch the event if the last reported state was OK (0) or charge in range (1)
            if (theState.getLastReportedDischargeState() == 1 ||
                    theState.getLastReportedDischargeState() == 0) {

                // don't fire the discharged event if the battery failed (2)
                if (theState.getLastReportedBatteryState() != 2) {

                    DEBUG.Trace("BatteryDischargedFiringLogicRule.calculate(): firing BatteryDischarged event ");

                    //In case the previous Event is repeat,
                    //we need off it before fire another.
                    if(theState.getLastReportedDischargeState() == 1){
                        theManager.dispatchEvent(new Event(kBatteryChargeInRangeOid, false));
                    }

                    //fire BatteryDischarged event
                    theManager.dispatchEvent(new Event(kBatteryDischargedOid, true, new EventMessageFormatter(kBatteryDischargedMsg)));

                    // 2: discharged
                    theState.setLastReportedDischargeState(2);
                }
            }
        }

    }
    
	public void setEventAggregatorRuleManager(EventAggregatorRuleManager theManager) {
		this.theManager = theManager;
	}

	public void setAggregatorState(AggregatorState theState){
		this.theState = theState;
	}

}
