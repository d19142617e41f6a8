package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.datasource.GetResult;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.datasource.SetResult;
import com.meldevo.m11.components.PSAggregator.DataAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IDataRule;
import com.meldevo.m11.ds.powersource.communication.tcpip.AuthKey;
import com.meldevo.m11.ds.powersource.communication.tcpip.AuthUserName;
import com.meldevo.m11.ds.powersource.communication.tcpip.DataRequestPort;
import com.meldevo.m11.ds.powersource.communication.tcpip.IpAddress;
import com.meldevo.m11.ds.powersource.communication.tcpip.PasswordPhrase;
import com.meldevo.m11.ds.powersource.communication.tcpip.PollInterval;

import java.util.Iterator;
import java.util.Vector;

/**
 * This rule implements propagation of NetworkMCPS Data Authentication
 * information set at the Client Level to the individual Data Sources.
 * Set operations are applied to every data source. All Get operations
 * are directed to the first data source of the manager.
 */
public class AuthDetailsDataRule implements IDataRule {
    /**
     * Null until setDataAggregatorRuleManager runs; every get and set dereferences it, so calls
     * made before the rule is added to the engine throw NullPointerException.
     */
    DataAggregatorRuleManager theManager;

    /**
     * Returns an Iterator over the Oids that this Rule applies to.
     * @return An Iterator over the Oids that this Rule applies to.
     */
    public Iterator getOids() {
        // A new Vector is built on every call, so a caller that changes the returned collection
        // cannot change the oids this rule claims.
        Vector theOids = new Vector();

        theOids.add(AuthUserName.kOid);
        theOids.add(PasswordPhrase.kOid);
        theOids.add(AuthKey.kOid);
        theOids.add(PollInterval.kOid);
        theOids.add(DataRequestPort.kOid);
        theOids.add(IpAddress.kOid);

        return theOids.iterator();
    }

    /**
     * Implements Get operation on the passed oid.
     * @param theOid The Oid to query.
     * @return The results of the Get operation.
     * @throws InvalidObjectIdException If the passed Oid is invalid.
     * @throws CommunicationException If communication with the data sources fails.
     */
    public GetResult get(ObjectId theOid) throws InvalidObjectIdException, CommunicationException{
        // Reads use only the first source. Every set writes the same value to all sources, so this
        // reading is representative only while every set has succeeded on every source.
        return theManager.getFirstDataSource().get(theOid);
    }

    /**
     * Implements Get operation on the passed oid.
     * @param theOid The Oid to query.
     * @param theArrayIndex The array index to query.
     * @return The results of the Get operation.
     * @throws InvalidObjectIdException If the passed Oid is invalid.
     * @throws CommunicationException If communication with the data sources fails.
     */
    public GetResult get(ObjectId theOid, int theArrayIndex) throws InvalidObjectIdException, CommunicationException{
        return theManager.getFirstDataSource().get(theOid,theArrayIndex);
    }

    /**
     * Implements Get operation on the passed oid.
     * @param theOid The Oid to query.
     * @param theKeyValue The key Value to query.
     * @return The results of the Get operation.
     * @throws InvalidObjectIdException If the passed Oid is invalid.
     * @throws CommunicationException If communication with the data sources fails.
     * @throws InvalidValueException If the passed key value is invalid.
     */
    public GetResult get(ObjectId theOid, Object theKeyValue) throws InvalidObjectIdException, CommunicationException, InvalidValueException{
        return theManager.getFirstDataSource().get(theOid,theKeyValue);
    }

    /**
     * Implements Set operation on the passed oid.  The passed value is propagated to
     * all of the data sources managed by this rule.
     * @param theOid The Oid to set.
     * @param theValue The Value to set.
     * @return The results of the Set operation.
     * @throws InvalidObjectIdException If the passed oid is invalid.
     * @throws CommunicationException If communication with the data sources fails OR if communication
     * with the device owning this source fails.
     * @throws InvalidValueException If the passed value is invalid.
     */
    public SetResult set(ObjectId theOid, Object theValue) throws InvalidObjectIdException, CommunicationException, InvalidValueException{
        IDataSource theDataSource;
        // Starts true, so with no data sources the result is successful even though nothing was
        // written.
        boolean theAllSuccessful = true;

        Iterator theIterator = theManager.getAllDataSources().iterator();

        while(theIterator.hasNext()){
            theDataSource = (IDataSource)theIterator.next();
            // The compound assignment is not short-circuit, so each source still receives the
            // value after an earlier one fails, and any single failure makes the combined result
            // unsuccessful. An exception from one source stops the loop: earlier sources keep the
            // new value and later ones are not written.
            theAllSuccessful &= theDataSource.set(theOid,theValue).wasSuccessful();
        }

        // Only the combined flag is returned, so the caller cannot tell which source failed.
        SetResult theResult = new SetResult();
        theResult.setSuccessful(theAllSuccessful);

        return theResult;
    }

    /**
     * This is called by the system when this Rule is added to the Rule Engine.
     * @param theManager The manager this rule was assigned to.
     */
    public void setDataAggregatorRuleManager(DataAggregatorRuleManager theManager) {
        this.theManager = theManager;
    }

}
