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
 * If the number of available, not discharged units >= unitsRequiredForLoad, or no
 * communicating unit reports a discharged battery, and the last reported discharge
 * state is discharged, then fire the BatteryChargeInRange event.
 *
 */
public class BatteryChargeInRangeFiringLogicRule  implements IRule {

    private EventAggregatorRuleManager theManager;
    private AggregatorState theState;
    private final static String kBatteryChargeInRangeMsg = "BatteryChargeInRangeFlexEvent";
    private final static ObjectId kBatteryChargeInRangeOid =
        BatteryChargeInRange.kOid;
    private final static ObjectId kBatteryDischargedOid =
        BatteryDischarged.kOid;

    public void calculate() {
        //retrieve info
        int unitsRequiredForLoad = theState.getUnitsRequiredForLoad();
        boolean [] availableToPowerLoad  = theState.getAvailableToPowerLoad();
        boolean[] discharged = theState.getDischarged();
        boolean[] commEstablished = theState.getCommEstablished();
        boolean[] netCommEstablished = theState.getNetCommEstablished();

        //figure out how many available units are not discharged
        int numPowerSourceAvailable = 0;

        for(int i = 0; i < availableToPowerLoad.length; i++){
            if((availableToPowerLoad[i]) && !(discharged[i])){
                numPowerSourceAvailable++;
            }
        }

        //decide whether state of discharged battery should be updated
        boolean [] aggregateCommStatus = theState.and(theState.and(discharged, netCommEstablished), commEstablished);

        if(((numPowerSourceAvailable >= unitsRequiredForLoad) ||
                (theState.all(aggregateCommStatus, false)))) {

            // only fire the event if the discharged state (2) has been set
            if (theState.getLastReportedDischargeState() == 2) {
                DEBUG.Trace("BatteryChargeInRangeFiringLogicRule.calculate(): firing BatteryChargeInRange event ");

                //turn off BatteryDischarged event
                theManager.dispatchEvent(new Event(kBatteryDischargedOid,false));

                //Dispatch BatteryChargeInRange event
                theManager.dispatchEvent(new Event(kBatteryChargeInRangeOid, true, new EventMessageFormatter(kBatteryChargeInRangeMsg)));

                // 1: charge in range
                theState.setLastReportedDischargeState(1);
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
