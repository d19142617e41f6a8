/*
 * Serves the two listed OIDs as one aggregated value across all data sources: the smallest integer
 * any source reports. get reads the source list from the manager, so setDataAggregatorRuleManager
 * must be called before get. The modifier overload maps fixed codes to fixed result values and
 * delegates to the minimum calculation only for code 0. Unique-ID lookups and writes are refused
 * with InvalidObjectIdException.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.datasource.Availability;
import com.meldevo.m11.arch.datasource.GetResult;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.datasource.SetResult;
import com.meldevo.m11.components.PSAggregator.DataAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IDataRule;
import com.meldevo.m11.components.PSAggregator.StringFormatter;
import com.meldevo.m11.ds.powersource.battery.RuntimeRemaining;
import com.meldevo.m11.ds.powersource.configuration.LowBatteryRuntime;

import java.util.Iterator;
import java.util.Vector;

public class RuntimeVerifierDataRule implements IDataRule
{
    
    /**
     * Package-private and set only through setDataAggregatorRuleManager. Every get(oid) call reads
     * the source list through it, so it must be set first.
     */
    DataAggregatorRuleManager theManager;

    public RuntimeVerifierDataRule()
    {
        super();
    }
    public Iterator getOids()
    {
        Vector rc = new Vector();
        
        rc.add(RuntimeRemaining.kOid);
        rc.add(LowBatteryRuntime.kOid);
        
        return rc.iterator();
    }
    public GetResult get(ObjectId oid) throws InvalidObjectIdException,
            CommunicationException
    {
        Vector v = theManager.getAllDataSources();
        
        // Starting at Integer.MAX_VALUE lets the first source's value always win. With no data
        // sources the loop does not run and MAX_VALUE is returned as is.
        int aggregateResult = Integer.MAX_VALUE;

        
        // go through and get the values from all data sources
        for(Iterator i = v.iterator(); i.hasNext();)
        {
            IDataSource source = (IDataSource) i.next();
            
            // An exception from any source propagates at once and no partial minimum is returned.
            // The value is cast to Integer, so each source must report one for these OIDs.
            GetResult result = source.get(oid);
                
            // keep the smallest value of all PS
            Integer value = (Integer) result.getValue();
            
            // Example: sources reporting 30, 12 and 45 leave aggregateResult at 12.
            if(value.intValue() < aggregateResult)
            {
                aggregateResult = value.intValue();    
            }     
        }
        
        GetResult rc = new GetResult();
        
        rc.setValue(new Integer(aggregateResult));
        
        return rc;
    }
    public GetResult get(ObjectId oid, int dataModifier)
            throws InvalidObjectIdException, CommunicationException
    {
        GetResult rc = new GetResult();

        Object modifiedValue = null;        
        
        // Only code 0 computes the minimum, and codes 1 to 3 return fixed values that do not
        // depend on oid. Any other code sets the error flag and returns a null value, because
        // modifiedValue keeps its initial null.
        switch(dataModifier)
        {
            case 0:
                
                // No modifications specified, use standard call
                return get(oid);
                
            case 1:
                
                modifiedValue = new Availability(true);
                
                break;
                
            case 2:
                
                modifiedValue = null;
                
                break;
            
            case 3:
                
                modifiedValue = new StringFormatter();
                
                break;
                
            default:
            {
                rc.setError();
            }
        }
        
        rc.setValue(modifiedValue);
        
        return rc;
    }
    /**
     * Always throws InvalidObjectIdException, as does set below, so these OIDs are read-only and
     * cannot be looked up by unique ID.
     */
    public GetResult get(ObjectId oid, Object uniqueID)
            throws InvalidObjectIdException, CommunicationException,
            InvalidValueException
    {
        throw new InvalidObjectIdException();
    }
    public SetResult set(ObjectId oid, Object value)
            throws InvalidObjectIdException, CommunicationException,
            InvalidValueException
    {
        throw new InvalidObjectIdException();
    }
    public void setDataAggregatorRuleManager(DataAggregatorRuleManager manager)
    {
        theManager = manager;
    }

}
