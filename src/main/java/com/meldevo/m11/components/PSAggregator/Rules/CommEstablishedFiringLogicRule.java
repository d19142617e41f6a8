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

/**
 * If commEstablished, netCommunicationEstablished and powerSourceReported State is true
 * then fire the CommunicationEstablished Event.
 *
 */
public class CommEstablishedFiringLogicRule  implements IRule {

    private EventAggregatorRuleManager theManager;
    private AggregatorState theState;
    private final static String kCommEstablishedMsg = "CommunicationEstablishedFlexEvent";
    private final static ObjectId kCommEstablishedOid =
        CommunicationEstablished.kOid;
    private final static ObjectId kCommLostOid =
        CommunicationLost.kOid;
    private final static ObjectId kNetCommLostOid =
        NetCommunicationLost.kOid;

    public void calculate() {
        //Fire the commEstablished Event if not already and necessary
        if((this.theState.all(theState.getCommEstablished(), true))&& //check comm established and net com. established status is true
            (this.theState.all(theState.getNetCommEstablished(), true))&&
            this.theState.all(this.theState.getPowerSourceReported(), true) && // check whether all Ps has been reported once before
                (this.theState.getLastReportedCommState() != 1)) { // 1: comm established already reported
            DEBUG.Trace("CommEstablishedFiringLogicRule.calculate(): firing CommEstablished event ");

            // turn off the previous active event (Comm Lost or Net Comm Lost)
            if(this.theState.getLastReportedCommState() == 2){
                theManager.dispatchEvent(new Event(kNetCommLostOid, false));
            } else if (theState.getLastReportedCommState() != 2) {
                theManager.dispatchEvent(new Event(kCommLostOid, false));
            }

            //fire comm established event
            this.theManager.dispatchEvent(new Event(kCommEstablishedOid, true, new EventMessageFormatter(kCommEstablishedMsg)));
            this.theState.setLastReportedCommState(1);
        }
    }

    public void setEventAggregatorRuleManager(EventAggregatorRuleManager theManager) {
		this.theManager = theManager;
	}

	public void setAggregatorState(AggregatorState theState){
		this.theState = theState;
	}

}
