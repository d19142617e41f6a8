/*
 * Turns an internal ParallelSilconNotSupported event for one power source into the flex event of
 * the same simple name, carrying the source's host name. It then marks that source as off in
 * AggregatorState. Only active events are acted on.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.CannotCommunicateFormatter;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IEventRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.internalEvents.powerSource.operational.ParallelSilconNotSupported;
import com.meldevo.m11.ds.powersource.communication.tcpip.IpAddress;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Vector;

public class ParallelSilconNotSupportedInputEventRule
  implements IEventRule
{
  private static final String kNotSupportedMsg = "ParallelSilconNotSupportedFlexEvent";
  private static final ObjectId kInputOid = ParallelSilconNotSupported.kOid;
  /**
   * The two event classes share a simple name, so the flex one is written with its full package
   * name to keep the two ids apart.
   */
  private static final ObjectId kNotSupportedOid = com.meldevo.m11.ds.events.flexEvents.powerSource.comm.ParallelSilconNotSupported.kOid;
  private EventAggregatorRuleManager theManager;
  private AggregatorState theState;
  
  public Iterator getConsumedEvents()
  {
    Vector events = new Vector();
    events.add(kInputOid);
    return events.iterator();
  }
  
  public void update(Event aEvent, int aPSIndex)
  {
    if (aEvent.isActive())
    {
      DEBUG.Trace("ParallelSilconNotSupportedInputEventRule: got an update from PS " +
      
        aPSIndex);
      String aHostName = null;
      try
      {
        // The lookup works as in NetCommLostInputEventRule: a missing or wrong-typed address is
        // caught and logged, aHostName stays null, and the event is still dispatched.
        InetAddress ia = (InetAddress)theManager.dataBusGet(aPSIndex, IpAddress.kOid);
        
        aHostName = ia.getHostName();
      }
      catch (Exception e)
      {
        DEBUG.Log("ParallelSilconNotSupportedInputEventRule", "no address for PS " + aPSIndex, e);
      }
      // The formatter is a CannotCommunicateFormatter, given this rule's own message key.
      theManager.dispatchEvent(new Event(kNotSupportedOid, true, new CannotCommunicateFormatter(kNotSupportedMsg, aHostName)));
      // The power-off flag is written only after the event has been handed to the manager.
      theState.setPowerSourceOff(aPSIndex, true);
    }
  }
  
  public void setEventAggregatorRuleManager(EventAggregatorRuleManager aEventAggregatorRuleManager)
  {
    theManager = aEventAggregatorRuleManager;
  }
  
  public void setAggregatorState(AggregatorState aAggregatorState)
  {
    theState = aAggregatorState;
  }
}
