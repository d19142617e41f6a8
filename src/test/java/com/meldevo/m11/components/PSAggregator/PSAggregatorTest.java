/*
 * Drives a PSAggregator over two StdPowerSource units that share one storage file, and registers
 * itself with the aggregator's event rule manager so every dispatched event lands in theEvents.
 * Each check raises one event at one unit through raise, which empties theEvents first and returns
 * the short names of what was dispatched, so the expected lists pin both which system events
 * appear and their order. The names are read right after raiseEvent returns, so the checks rely on
 * dispatch happening within that call. Data checks go through the DataAggregatorRuleManager
 * instead.
 */
package com.meldevo.m11.components.PSAggregator;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.arch.event.IEventConsumer;
import com.meldevo.m11.arch.event.IEventProducer;
import com.meldevo.m11.components.StdPowerSource.StdPowerSource;
import com.meldevo.m11.ds.events.flexEvents.powerSource.battery.BatteryChargeInRange;
import com.meldevo.m11.ds.events.flexEvents.powerSource.battery.BatteryDischarged;
import com.meldevo.m11.ds.events.flexEvents.powerSource.bypass.BypassDisabled;
import com.meldevo.m11.ds.events.flexEvents.powerSource.bypass.BypassEnabled;
import com.meldevo.m11.ds.events.flexEvents.powerSource.comm.CommunicationEstablished;
import com.meldevo.m11.ds.events.flexEvents.powerSource.comm.MonitoringStarted;
import com.meldevo.m11.ds.events.flexEvents.powerSource.comm.NetCommunicationLost;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.Overload;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.OverloadSolved;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.PowerFailed;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.PowerRestored;
import com.meldevo.m11.ds.events.internalEvents.powerSource.operational.NewPowerSourceData;
import com.meldevo.m11.ds.powersource.battery.RuntimeRemaining;
import com.meldevo.m11.ds.powersource.communication.tcpip.AuthUserName;
import com.meldevo.m11.ds.powersource.output.OutputLineLoadPctPhase1;
import com.meldevo.m11.ds.powersource.output.OutputLineLoadPctPhase2;
import com.meldevo.m11.ds.powersource.output.OutputLineLoadPctPhase3;
import com.meldevo.m11.host.FilePermanentStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Two stand-in power sources aggregated into one power system; the events that
 * the aggregator reports are named as the host's log names them.
 */
public class PSAggregatorTest implements IEventConsumer
{
	/**
	 * Expected when a unit's event changes nothing at the power system level.
	 */
	private static final List<String> kNothing = Arrays.asList();

	@Rule
	public TemporaryFolder theFolder = new TemporaryFolder();

	private Vector<StdPowerSource>	thePowerSources	= new Vector<StdPowerSource>();
	/**
	 * Filled by update and emptied at the start of each raise.
	 */
	private Vector<Event>			theEvents		= new Vector<Event>();
	private PSAggregator			theAggregator;

	@Before
	public void setUp() throws Exception
	{
		// The file sits in the JUnit temporary folder, which is removed after each test.
		FilePermanentStorage aStorage = new FilePermanentStorage(new File(theFolder.getRoot(), "m11.dat").getPath());

		// Units 1 and 2 sit at indexes 0 and 1, which raise and setLoad reach as aUnit - 1.
		thePowerSources.add(new StdPowerSource(1, aStorage));
		thePowerSources.add(new StdPowerSource(2, aStorage));
		theAggregator = new PSAggregator(thePowerSources);
		// Registered after the aggregator is built, so only events dispatched from here on are
		// collected.
		theAggregator.getEventAggregatorRuleManager().registerEventConsumer(this);
	}

	@Test
	public void communicationIsEstablishedOnceAllReportAndItsReturnClearsNetCommunicationLost() throws Exception
	{
		// One unit alone gives nothing; the second completes the set, clearing CommunicationLost
		// before raising CommunicationEstablished.
		assertEquals(kNothing, raise(1, CommunicationEstablished.kOid));
		assertEquals(Arrays.asList("CommunicationLost cleared", "CommunicationEstablished"), raise(2, CommunicationEstablished.kOid));

		assertEquals(Arrays.asList("CannotCommunicate", "CommunicationEstablished cleared", "NetCommunicationLost"), raise(2, NetCommunicationLost.kOid));
		// The first collected event is CannotCommunicate, whose one-argument format must contain
		// the loopback host name.
		assertTrue(theEvents.get(0).getFormatter().format(null).contains(InetAddress.getLoopbackAddress().getHostName()));

		assertEquals(Arrays.asList("NetCommunicationLost cleared", "CommunicationEstablished"), raise(2, CommunicationEstablished.kOid));
	}

	@Test
	public void powerFailsWhileAnyUnitIsOnBatteryAndIsRestoredWhenNoneIs()
	{
		// Both units establish communication first; the results of that are discarded.
		communicate();
		assertEquals(Arrays.asList("PowerFailed"), raise(1, PowerFailed.kOid));
		// Unit 1 already holds PowerFailed, so unit 2 adds nothing; likewise unit 1 restoring
		// changes nothing while unit 2 is still failed.
		assertEquals(kNothing, raise(2, PowerFailed.kOid));
		assertEquals(kNothing, raise(1, PowerRestored.kOid));
		// Only when the last failed unit restores is PowerFailed cleared and PowerRestored raised.
		assertEquals(Arrays.asList("PowerFailed cleared", "PowerRestored"), raise(2, PowerRestored.kOid));
		assertEquals(Arrays.asList("PowerRestored cleared", "PowerFailed"), raise(2, PowerFailed.kOid));
	}

	@Test
	public void batteryIsDischargedOnlyWhenTooFewUnitsAreLeftForTheLoad()
	{
		communicate();
		// Writes phases 30, 60 and 0 to unit 1.
		setLoad(1, 60);
		assertEquals(kNothing, setLoad(2, 30));
		// With loads 60 and 30, unit 1 discharging is not reported.
		assertEquals(kNothing, raise(1, BatteryDischarged.kOid));

		// Raising unit 2's load to 60 alone makes the same discharge report BatteryDischarged.
		assertEquals(Arrays.asList("BatteryDischarged"), setLoad(2, 60));
		assertEquals(Arrays.asList("BatteryDischarged cleared", "BatteryChargeInRange"), raise(1, BatteryChargeInRange.kOid));
	}

	@Test
	public void bypassAndOverloadAreReportedWhileAnyUnitHasThem()
	{
		communicate();
		assertEquals(Arrays.asList("BypassEnabled"), raise(1, BypassEnabled.kOid));
		assertEquals(kNothing, raise(2, BypassDisabled.kOid));
		assertEquals(Arrays.asList("BypassEnabled cleared", "BypassDisabled"), raise(1, BypassDisabled.kOid));

		assertEquals(Arrays.asList("Overload"), raise(2, Overload.kOid));
		assertEquals(Arrays.asList("Overload cleared", "OverloadSolved"), raise(2, OverloadSolved.kOid));
	}

	@Test
	public void monitoringStartsOnceWhenAllUnitsHaveStarted()
	{
		assertEquals(kNothing, raise(1, MonitoringStarted.kOid));
		assertEquals(Arrays.asList("MonitoringStarted"), raise(2, MonitoringStarted.kOid));
		assertEquals(kNothing, raise(2, MonitoringStarted.kOid));
	}

	@Test
	public void dataIsTheSmallestRuntimeAndAuthenticationReachesEveryUnit() throws Exception
	{
		DataAggregatorRuleManager aDataManager = theAggregator.getDataAggregatorRuleManager();

		// Index 1 is unit 2 with 300, index 0 unit 1 with 600; the aggregate is the smaller, 300.
		thePowerSources.get(1).set(RuntimeRemaining.kOid, Integer.valueOf(300));
		thePowerSources.get(0).set(RuntimeRemaining.kOid, Integer.valueOf(600));
		assertEquals(Integer.valueOf(300), aDataManager.get(RuntimeRemaining.kOid).getValue());

		assertTrue(aDataManager.set(AuthUserName.kOid, "operator").wasSuccessful());
		// The set through the data manager must be readable back from unit 2.
		assertEquals("operator", thePowerSources.get(1).get(AuthUserName.kOid).getValue());

		try
		{
			// fail runs only if get returns instead of throwing InvalidObjectIdException.
			aDataManager.get(OutputLineLoadPctPhase1.kOid);
			fail("an oid that no data rule lists");
		}
		catch (InvalidObjectIdException e)
		{
		}
	}

	public void update(Event anEvent)
	{
		// Left out so setLoad's list shows only the events its new data causes.
		if (!anEvent.getObjectId().equals(NewPowerSourceData.kOid))
			theEvents.add(anEvent);
	}

	/**
	 * Nothing to do; setUp registers this consumer directly.
	 */
	public void registerEventProducer(IEventProducer anEventProducer)
	{
	}

	// the events that unit aUnit's event anOid makes the aggregator report
	private List<String> raise(int aUnit, ObjectId anOid)
	{
		List<String> allNames = new ArrayList<String>();

		// Emptied first so the returned names come from this raise alone.
		theEvents.clear();
		// True makes the unit's event active rather than cleared.
		thePowerSources.get(aUnit - 1).raiseEvent(anOid, true);
		for (Event anEvent : theEvents)
		{
			String anOidText = anEvent.getObjectId().toString();
			// Keeps the text after the last dot, so an inactive CommunicationLost event yields
			// "CommunicationLost cleared".
			allNames.add(anOidText.substring(anOidText.lastIndexOf('.') + 1) + (anEvent.isActive() ? "" : " cleared"));
		}
		return allNames;
	}

	private void communicate()
	{
		raise(1, CommunicationEstablished.kOid);
		raise(2, CommunicationEstablished.kOid);
	}

	// the load is the highest of the three phases
	private List<String> setLoad(int aUnit, int aLoad)
	{
		// setLoad(1, 60) writes 30, 60 and 0 to phases 1 to 3.
		thePowerSources.get(aUnit - 1).set(OutputLineLoadPctPhase1.kOid, Integer.valueOf(aLoad / 2));
		thePowerSources.get(aUnit - 1).set(OutputLineLoadPctPhase2.kOid, Integer.valueOf(aLoad));
		thePowerSources.get(aUnit - 1).set(OutputLineLoadPctPhase3.kOid, Integer.valueOf(0));
		// The phases are written before the raise, so rules reacting to it read the new load.
		return raise(aUnit, NewPowerSourceData.kOid);
	}
}
