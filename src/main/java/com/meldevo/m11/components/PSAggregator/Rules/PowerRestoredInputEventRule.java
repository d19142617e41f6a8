/*
 * Clears the battery flags of one power source in the shared AggregatorState when that source
 * reports an active PowerRestored event. The index names the unit's slot in the state arrays.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IEventRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.PowerRestored;

import java.util.Iterator;
import java.util.Vector;

public class PowerRestoredInputEventRule implements IEventRule
{
    private EventAggregatorRuleManager theManager;

    private AggregatorState theState;

    /**
     * The iterator yields only the PowerRestored OID, declaring it as the one event type this rule
     * consumes.
     */
    public Iterator getConsumedEvents()
    {
        Vector rc = new Vector();
        
        rc.add(PowerRestored.kOid);

        return rc.iterator();
    }

    public void update(Event event, int index)
    {
        // An inactive event leaves both flags as they are. An active one resets low battery
        // together with on-battery for the same index.
        if(event.isActive())
        {
            DEBUG.Trace("PowerRestoredInputEventRule: got an update from PS " + index);
            
            theState.setOnBattery(index, false);
            
            theState.setLowBattery(index, false);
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
