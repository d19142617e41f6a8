package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IEventRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.battery.BatteryChargeInRange;

import java.util.Iterator;
import java.util.Vector;

/**
 * When a power source fires an active BatteryChargeInRange event,
 * mark its battery as not discharged.
 */
public class BatteryChargeInRangeInputEventRule implements IEventRule {

    private EventAggregatorRuleManager theManager;
    private AggregatorState theState;

    /**
     * Get an Iterator over the events that this Rule consumes and then
     * feeds to calculate().  That is, this Rule indicates that it will
     * be fed events by the Rule Engine for zero or more Oids.
     * @return The Iterator.
     */
    public Iterator getConsumedEvents() {
        Vector theEvents = new Vector();
        theEvents.add(BatteryChargeInRange.kOid);
        return theEvents.iterator();
    }

    /**
     * This method is called during the feeding phase of the Rule Engine Loop.
     * The framework will invoke this method a number of times equal to the number
     * of update events that have occured (between clock ticks, this number
     * can be zero).  The Rule will generally want to accumulate the individual
     * events into a collection over the course of its feeding phase and then
     * use it all at once during its calculation phase.
     */
    public void update(Event theEvent, int theIndex) {
        /*
         *As some repeating events can be
         *inactive, only handle active ones
         */
        if(theEvent.isActive()){
            DEBUG.Trace("BatteryChargeInRangeInputEventRule: got an update from PS " + theIndex);

            //change state of battery discharged
            theState.setDischarged(theIndex, false);
        }
    }

    public void setEventAggregatorRuleManager(EventAggregatorRuleManager theManager) {
		this.theManager = theManager;
	}

	public void setAggregatorState(AggregatorState theState){
		this.theState = theState;
	}

}
