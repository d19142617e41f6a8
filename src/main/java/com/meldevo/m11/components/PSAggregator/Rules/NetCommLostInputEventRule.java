/*
 * Handles incoming NetCommunicationLost events one power source at a time: it marks that source in
 * the shared AggregatorState and announces a CannotCommunicate event naming the source's host.
 * Only active events are acted on, and inactive ones leave the state untouched and send nothing.
 * The flags it writes are the ones the firing rules read in calculate, so it feeds
 * NetCommLostFiringLogicRule as well as the overload and power-failed rules.
 */
package com.meldevo.m11.components.PSAggregator.Rules;

import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.components.PSAggregator.AggregatorState;
import com.meldevo.m11.components.PSAggregator.CannotCommunicateFormatter;
import com.meldevo.m11.components.PSAggregator.EventAggregatorRuleManager;
import com.meldevo.m11.components.PSAggregator.IEventRule;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.ds.events.flexEvents.powerSource.comm.CannotCommunicate;
import com.meldevo.m11.ds.events.flexEvents.powerSource.comm.NetCommunicationLost;
import com.meldevo.m11.ds.powersource.communication.tcpip.IpAddress;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Vector;

public class NetCommLostInputEventRule
  implements IEventRule
{
  private static final String kCannotCommunicateMsg = "CannotCommunicateFlexEvent";
  private static final ObjectId kCannotCommunicateOid = CannotCommunicate.kOid;
  private EventAggregatorRuleManager theManager;
  private AggregatorState theState;
  
  /**
   * Each call builds a fresh one-entry iterator that lists only the NetCommunicationLost id.
   */
  public Iterator getConsumedEvents()
  {
    Vector events = new Vector();
    events.add(NetCommunicationLost.kOid);
    return events.iterator();
  }
  
  public void update(Event aEvent, int aPSIndex)
  {
    if (aEvent.isActive())
    {
      DEBUG.Trace("NetCommLostInputEventRule: got an update from PS " +
      
        aPSIndex);
      // Marking the source as reported counts toward NetCommLostFiringLogicRule's
      // all-sources-reported test. Clearing both comm flags puts false into this source's entry of
      // the masks the overload and power-failed rules build.
      theState.setPowerSourceReported(aPSIndex, true);
      
      theState.setCommEstablished(aPSIndex, false);
      theState.setNetCommEstablished(aPSIndex, false);
      String aHostName = null;
      try
      {
        // If the data bus gives null or a value that is not an InetAddress, the exception is
        // caught and logged, aHostName stays null, and the event below is still sent. getHostName
        // may do a reverse DNS lookup, so this call can block.
        InetAddress ia = (InetAddress)theManager.dataBusGet(aPSIndex, IpAddress.kOid);
        
        aHostName = ia.getHostName();
      }
      catch (Exception e)
      {
        DEBUG.Log("NetCommLostInputEventRule", "no address for PS " + aPSIndex, e);
      }
      theManager.dispatchEvent(new Event(kCannotCommunicateOid, true, new CannotCommunicateFormatter(kCannotCommunicateMsg, aHostName)));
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
