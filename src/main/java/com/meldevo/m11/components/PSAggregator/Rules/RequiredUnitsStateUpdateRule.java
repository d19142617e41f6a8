/*
 * Turns the total load in AggregatorState into the number of units needed to carry it, at 100 load
 * per unit, and stores that count back into the same state.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IRule;

public class RequiredUnitsStateUpdateRule implements IRule
{
    private EventAggregatorRuleManager theManager;

    private AggregatorState theState;

    private static final int kMaxLoadPerUnit = 100;
	
	public void calculate() 
	{
	    // Number of units needed for the total load, rounded up
		int totalLoad = theState.getTotalLoad();
		
		int requiredUnits = totalLoad / kMaxLoadPerUnit;
		
		// A remainder means a partly filled unit: 250 gives 250/100 = 2, plus one for a total of
		// 3. A load of 200 gives exactly 2, and 0 gives 0.
		if((totalLoad % kMaxLoadPerUnit) != 0)
		{
			requiredUnits++;
		}    
		
		theState.setUnitsRequiredForLoad(requiredUnits);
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
