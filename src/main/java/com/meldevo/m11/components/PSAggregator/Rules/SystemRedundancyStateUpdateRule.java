package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IRule;

public class SystemRedundancyStateUpdateRule implements IRule
{
    private EventAggregatorRuleManager theManager;

    private AggregatorState theState;
	
	public void calculate() 
	{
	
	    // Units needed to carry the current load
	    int requiredForLoad = theState.getUnitsRequiredForLoad();
	    
	    int availableForLoad = 0;
	    
	    // How many units remaining have the pwr to power the load?
		boolean [] availableUnits = theState.getAvailableToPowerLoad();
        
        for(int i = 0; i < availableUnits.length; i++)
        {
            if(availableUnits[i] == true)
            {
                availableForLoad++;
            }
        }       
		
		// set our system redundacy state: 1 when enough units are available, otherwise 2
		int state = 2;
		
		if(availableForLoad >=  requiredForLoad)
		{
			state = 1;
		}
		
		theState.setSystemRedundacyState(state);
	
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
