package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IRule;
import com.meldevo.m11.debug.DEBUG;

/**
 * Update the AvailableToPowerLoad of the Aggregator state to verify whether the
 * Power system devices are available to power the servers.
 *
 */
public class AvailableUnitsStateUpdateRule implements IRule {

    private EventAggregatorRuleManager theManager;
    private AggregatorState theState;

    /**
     * Update the AvailableToPowerLoad of the Aggregator state to verify whether the
     * Power system devices are available to power the servers.
     */
    public void calculate() {
        //get needed info
        boolean[] commEstablished = theState.getCommEstablished();
        boolean[] PowerSourceReported = theState.getPowerSourceReported();
        boolean[] NetCommEstablished = theState.getNetCommEstablished();
        boolean[] lowBattery = theState.getLowBattery();
        boolean[] internalTempOK = theState.getInternalTempOK();
        boolean[] overload = theState.getOverload();
        boolean[] powerSourceOff = theState.getPowerSourceOff();

        //Calculate state and update
        for(int i = 0; i < PowerSourceReported.length; i++){
            //a reported powerSource without communication or network communication is unavailable
            if(((!(commEstablished[i])) && PowerSourceReported[i]) ||
                    ((!(NetCommEstablished[i])) && PowerSourceReported[i]) ||
                    lowBattery[i] ||
                    (!internalTempOK[i]) ||
                    powerSourceOff[i] ||
                    overload[i]){

                //PS is unavailable to power Load
                theState.setAvailableToPowerLoad(i,false);
            }
            else{
                //power system is available to power load
                theState.setAvailableToPowerLoad(i, true);
            }
        }
        DEBUG.Trace("AvailableUnitsStateUpdateRule .calculate(): Recalculated");
    }

    public void setEventAggregatorRuleManager(EventAggregatorRuleManager theManager) {
		this.theManager = theManager;
	}

	public void setAggregatorState(AggregatorState theState){
		this.theState = theState;
	}

}
