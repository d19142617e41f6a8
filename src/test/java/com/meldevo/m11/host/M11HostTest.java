/*
 * Drives the Shutdowner through an M11Host built over a storage file in a per-test temporary
 * folder, typing console lines into handle and checking what the host prints. setUp sends
 * System.out into one shared buffer before any host exists, so handle returns only the text
 * printed for one line by slicing the buffer from its size before the call. Each test calls start
 * before anything else, and tearDown stops the Shutdowner of the last host made. Tests that depend
 * on timers poll the buffer with waitFor rather than reading it once.
 */
package com.meldevo.m11.host;

import com.meldevo.m11.arch.IFormatter;
import com.meldevo.m11.arch.VariableBinding;
import com.meldevo.m11.arch.component.ComponentID;
import com.meldevo.m11.arch.storage.ITemporaryStorage;
import com.meldevo.m11.components.Shutdowner.Shutdowner;
import com.meldevo.m11.ds.events.flexEvents.powerSource.utilityLineStatus.PowerFailed;
import com.meldevo.m11.ds.services.shutdownGroup.AddShutdownTrigger;
import com.meldevo.m11.ds.services.shutdownGroup.ShutdownTriggers;
import com.meldevo.m11.ds.services.shutdownGroup.capabilitiesGroup.OSshutdown;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.Name;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Shutdowner's jobs, driven through the host as its console lines drive it.
 */
public class M11HostTest
{
	/**
	 * Text form of the OSshutdown oid, used to build expected "oid=value" output.
	 */
	private static final String kOSshutdown = OSshutdown.kOid.toString();

	@Rule
	public TemporaryFolder theFolder = new TemporaryFolder();

	/**
	 * Collects everything printed during one test; handle and waitFor both read from it.
	 */
	private ByteArrayOutputStream	theOutput	= new ByteArrayOutputStream();
	/**
	 * Taken when the test object is built, before setUp replaces System.out, so tearDown can put
	 * the real console back.
	 */
	private PrintStream				theConsole	= System.out;
	private String					theStorageFile;
	private M11Host					theHost;

	@Before
	public void setUp()
	{
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(theOutput, true));
		// The same file name is used for every start in one test, so a second host reads what the
		// first one wrote.
		theStorageFile = new File(theFolder.getRoot(), "m11.dat").getPath();
	}

	@After
	public void tearDown()
	{
		// Needs start to have run, because theHost is set only there.
		theHost.theShutdowner.stop();
		System.setOut(theConsole);
	}

	@Test
	public void triggersAreKeptInStorageAndClearingEventsAreRefused() throws Exception
	{
		start(1);
		assertEquals("successful", handle("trigger PowerFailed 10").trim());
		// PowerRestored is a clearing event and cannot be a trigger.
		assertEquals("not successful", handle("trigger PowerRestored 5").trim());

		// The old Shutdowner is stopped before the new host is built over the same file, so the
		// triggers below can only come from that file.
		theHost.theShutdowner.stop();
		start(1);
		assertEquals("ShutdownTriggers = [events.flexEvents.powerSource.utilityLineStatus.PowerFailed=10]", handle("get ShutdownTriggers").trim());

		handle("untrigger PowerFailed");
		assertEquals("ShutdownTriggers = []", handle("get ShutdownTriggers").trim());
	}

	@Test
	public void settingsReachTheOSShutdownerlet() throws Exception
	{
		Shutdowner aShutdowner = start(1).theShutdowner;

		assertEquals("TotalShutdownDelay = 35", handle("get TotalShutdownDelay").trim());
		assertEquals("Name = [" + kOSshutdown + "=Operating System Shutdown]", handle("get Name").trim());
		// Read with modifier 3 straight from the Shutdowner: a Vector of bindings whose values are
		// formatters, and format(null) yields the display name.
		VariableBinding aName = (VariableBinding) ((Vector) aShutdowner.get(Name.kOid, 3).getValue()).get(0);
		assertEquals("Operating System Shutdown", ((IFormatter) aName.getValue()).format(null));

		assertEquals("successful", handle("set DelayBeforeExecuting OSshutdown 12").trim());
		assertEquals("DelayBeforeExecuting = [" + kOSshutdown + "=12]", handle("get DelayBeforeExecuting").trim());
		// Setting the OSshutdown delay to 12 raises the total from 35 to 42.
		assertEquals("TotalShutdownDelay = 42", handle("get TotalShutdownDelay").trim());
		// ShutdownTriggers cannot be set directly; triggers are changed only through
		// AddShutdownTrigger.
		assertFalse(aShutdowner.set(ShutdownTriggers.kOid, new VariableBinding(OSshutdown.kOid, 1)).wasSuccessful());
	}

	@Test
	public void triggerEventCountsDownAndItsClearingCancels() throws Exception
	{
		// The expected messages name the running operating system.
		String anOS = System.getProperty("os.name");

		start(2);
		handle("trigger PowerFailed 5");
		handle("1 CommunicationEstablished");
		// Only the output of the second source's line is checked; the first line just brings
		// source 1 up.
		assertInOrder(handle("2 CommunicationEstablished"), "CommunicationEstablished Communication with the power system has been established.");
		assertInOrder(handle("1 PowerFailed"), "PowerFailed Utility power has failed",
			"ShutdownInProgress The " + anOS + " computer will shut down in 0 minutes and 5 seconds.");
		// The clearing event is logged, the countdown is cancelled, and then PowerRestored is
		// reported.
		assertInOrder(handle("1 PowerRestored"), "PowerFailed cleared", "ShutdownCanceled The shutdown of the " + anOS, "PowerRestored");

		// 70 seconds are shown as 1 minute and 10 seconds.
		assertInOrder(handle("shutdown 70"), "ShutdownInProgress The " + anOS + " computer will shut down in 1 minutes and 10 seconds.");
	}

	@Test
	public void badLinesAreReportedAndTheHostGoesOn() throws Exception
	{
		start(1);
		// Four words fit no command, so the host reports the line as not understood.
		assertEquals("Not understood: what now please ok", handle("what now please ok").trim());
		// Two words are taken as a power-source line, and the unknown name fails in oidOf.
		assertTrue(handle("1 NoSuchEvent").contains("no variable or event is named NoSuchEvent"));
		// "soon" is not an integer, so Integer.valueOf throws and the host reports the line.
		assertTrue(handle("trigger PowerFailed soon").startsWith("Cannot do \"trigger PowerFailed soon\""));
		assertEquals("TotalShutdownDelay = 35", handle("get TotalShutdownDelay").trim());
	}

	@Test
	public void reloadKeepsTheTriggers() throws Exception
	{
		Shutdowner aShutdowner = start(1).theShutdowner;
		final Vector[] aSaved = new Vector[1];
		ITemporaryStorage aTemporaryStorage = new ITemporaryStorage()
		{
			public void saveVector(Vector aVector) { aSaved[0] = aVector; }
			public Vector getVector() { return aSaved[0]; }
		};

		handle("trigger PowerFailed 10");
		// The steps run in this order: stop into the temporary storage, then init over an empty
		// file, so the triggers can come back only through start.
		aShutdowner.stop(aTemporaryStorage);
		aShutdowner.init(new FilePermanentStorage(new File(theFolder.getRoot(), "empty.dat").getPath()));
		aShutdowner.setDataSource(theHost);
		aShutdowner.start(aTemporaryStorage);
		assertEquals("ShutdownTriggers = [events.flexEvents.powerSource.utilityLineStatus.PowerFailed=10]", handle("get ShutdownTriggers").trim());
	}

	@Test
	public void runOutShutsDownTheOSThenReportsFinalShutdown() throws Exception
	{
		start(1);
		handle("set DelayBeforeExecuting OSshutdown 0");
		handle("shutdown 1");
		// This allows up to 40 seconds for the countdown and the OS shutdown step.
		waitFor("FinalShutdown", 40);
		assertInOrder(theOutput.toString(), "ShutdownStarting", "the computer would power off now", "FinalShutdown");
	}

	@Test
	public void installGroupTwoTurnsOffTheUpsInsteadAndClearsAfterwards() throws Exception
	{
		// Stored before the host starts, in the same way main does with its third argument.
		new FilePermanentStorage(theStorageFile).writeData(new ComponentID("PacketRepeater"), "InstallGroup", Integer.valueOf(2));
		Shutdowner aShutdowner = start(1).theShutdowner;

		handle("trigger SinglePowerFailed 1");
		handle("event SinglePowerFailed");
		waitFor("ShutdownOnBattery", 5);

		handle("set DelayBeforeExecuting OSshutdown 0");
		handle("shutdown 1");
		waitFor("TurnOffUpsStarting", 5);
		VariableBinding aTrigger = new VariableBinding(PowerFailed.kOid, Integer.valueOf(5));
		// Retries for up to 40 seconds (400 × 100 ms) until the Shutdowner accepts a trigger
		// again.
		for (int i = 0; i < 400 && !aShutdowner.set(AddShutdownTrigger.kOid, aTrigger).wasSuccessful(); i++)
			Thread.sleep(100);
		assertTrue(aShutdowner.set(AddShutdownTrigger.kOid, aTrigger).wasSuccessful());
		assertFalse(theOutput.toString().contains("ShutdownStarting"));
		assertFalse(theOutput.toString().contains("would power off"));

		// no timer of the finished shutdown is left to hold back the next cancel
		handle("1 CommunicationEstablished");
		handle("1 PowerFailed");
		assertInOrder(handle("1 PowerRestored"), "ShutdownInProgress cleared", "ShutdownCanceled");
	}

	private M11Host start(int aNumberOfPowerSources) throws Exception
	{
		// Does not stop a previous host's Shutdowner, so callers stop it first.
		theHost = new M11Host(aNumberOfPowerSources, theStorageFile);
		return theHost;
	}

	// what the host printed for these lines
	private String handle(String aLine)
	{
		int aStart = theOutput.size();

		theHost.handle(aLine);
		return theOutput.toString().substring(aStart);
	}

	private void assertInOrder(String anOutput, String... someParts)
	{
		int aPosition = 0;

		for (String aPart : someParts)
		{
			// Each search begins at the previous match, so the parts must appear in the given
			// order, and two equal parts can match the same place.
			aPosition = anOutput.indexOf(aPart, aPosition);
			assertTrue(aPart + " in order in:\n" + anOutput, aPosition >= 0);
		}
	}

	private void waitFor(String aText, int aSeconds) throws InterruptedException
	{
		// Polls every 100 ms, aSeconds × 10 times (40 seconds gives 400 polls), then checks once
		// more so the failure shows the output.
		for (int i = 0; i < aSeconds * 10 && !theOutput.toString().contains(aText); i++)
			Thread.sleep(100);
		assertTrue(aText + " in:\n" + theOutput, theOutput.toString().contains(aText));
	}
}
