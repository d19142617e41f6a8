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
 * if no communicating PS is on bypass and bypass was last reported enabled,
 * then turn off the BypassEnabled event and dispatch a BypassDisabled Event.
 *
 */
public class BypassDisabledFiringLogicRule implements IRule {

    private EventAggregatorRuleManager theManager;
    private AggregatorState theState;
    private final static String kBypassDisabledMsg = "BypassDisabledFlexEvent";
    private final static ObjectId kBypassEnabledOid =
        BypassEnabled.kOid;
    private final static ObjectId kBypassDisabledOid =
        BypassDisabled.kOid;

    public void calculate() {
        //get info to determine onBypass or not
        boolean[] onBypass = theState.getOnBypass();
        boolean[] commEstablished = theState.getCommEstablished();
        boolean[] netCommEstablished = theState.getNetCommEstablished();

        //check if bypass is disabled for all communicating ps
        boolean [] aggregateCommStatus = theState.and(theState.and(onBypass, netCommEstablished), commEstablished);

        if (theState.all(aggregateCommStatus, false) &&  //no communicating ps on bypass
                theState.getLastReportedBypassState() == 1) { // 1: bypass enabled

            DEBUG.Trace("BypassDisabledFiringLogicRule.calculate(): firing BypassDisabled event ");

            //turn off BypassEnabled event
            theManager.dispatchEvent(new Event(kBypassEnabledOid, false));

            //fire bypass disabled event
            theManager.dispatchEvent(new Event(kBypassDisabledOid, true, new EventMessageFormatter(kBypassDisabledMsg)));

            // 2: bypass disabled
            theState.setLastReportedBypassState(2);
        }

    }

    public void setEventAggregatorRuleManager(EventAggregatorRuleManager theManager) {
		this.theManager = theManager;
	}

	public void setAggregatorState(AggregatorState theState){
		this.theState = theState;
	}

}
