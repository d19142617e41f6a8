package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.EventMessageFormatter;
import com.meldevo.m11.components.PSAggregator.IRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.bypass.BypassDisabled;
import com.meldevo.m11.ds.events.flexEvents.powerSource.bypass.BypassEnabled;

/**
 * if onBypass[i] = true for some communicating i.
 * Then fire BypassEnabledFlexEvent and dispatch a bypassEnabled Event
 * to the EM field.
 * 
 *
 */
public class BypassEnabledFiringLogicRule implements IRule {
    
    private EventAggregatorRuleManager theManager;
    private AggregatorState theState;
    private final static String kBypassEnabledMsg = "BypassEnabledFlexEvent";
    private final static ObjectId kBypassEnabledOid =
        BypassEnabled.kOid;
    private final static ObjectId kBypassDisabledOid =
        BypassDisabled.kOid;   
    
    public void calculate() {
        //get onBypass info
        boolean[] onBypass = theState.getOnBypass();
        boolean[] commEstablished = theState.getCommEstablished();
        boolean[] netCommEstablished = theState.getNetCommEstablished();

        //check bypass enabled for any PS
        boolean [] aggregateCommStatus = theState.and(theState.and(onBypass, netCommEstablished), commEstablished);

        if((theState.any(aggregateCommStatus, true)) &&  //any communicating ps on bypass
            theState.getLastReportedBypassState() != 1) { // 1: bypass enabled

            DEBUG.Trace("BypassEnabledFiringLogicRule.calculate(): firing BypassEnabled event ");

            /* In case the previous bypass disabled Event is repeat Event
             * we need to off it before fire another
             */
            if(theState.getLastReportedBypassState() == 2){
                theManager.dispatchEvent(new Event(kBypassDisabledOid, false));
            }

            //fire bypass event
            theManager.dispatchEvent(new Event(kBypassEnabledOid, true, new EventMessageFormatter(kBypassEnabledMsg)));

            theState.setLastReportedBypassState(1);
        }
        
    }
    
	public void setEventAggregatorRuleManager(EventAggregatorRuleManager theManager) {
		this.theManager = theManager;
	}

	public void setAggregatorState(AggregatorState theState){
		this.theState = theState;
	}

}
