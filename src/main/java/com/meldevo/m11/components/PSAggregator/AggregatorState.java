/*
 * Holds the shared mutable state of the aggregation rules. There is one array per kind of flag,
 * plus a load array, each with one slot per power source, and single fields for the whole system.
 * Rules write a slot through the indexed setters and read whole arrays through the getters. They
 * combine arrays with and, not, all and any to decide system-wide conditions. All arrays share the
 * length given to the constructor, and every helper relies on that.
 */
package com.meldevo.m11.components.PSAggregator;

import java.util.Arrays;

/**
 * The state of the power system that the rules read and write: a flag or
 * a number for each power source (index 0 is the first), the states last
 * reported for the whole system (0 before any report), and the helpers
 * that combine the flags of all power sources.
 */
public class AggregatorState
{
	/**
	 * Indexed by power source position, 0 to n-1; each starts false except theInternalTempOK.
	 */
	private boolean[]	theAvailableToPowerLoad;
	private boolean[]	theCommEstablished;
	private boolean[]	theDischarged;
	private boolean[]	theHotStandby;
	private boolean[]	theInternalTempOK;
	private boolean[]	theLowBattery;
	private boolean[]	theMonitoringStarted;
	private boolean[]	theNetCommEstablished;
	private boolean[]	theOnBattery;
	private boolean[]	theOnBypass;
	private boolean[]	theOverload;
	private boolean[]	thePowerSourceOff;
	private boolean[]	thePowerSourceReported;
	/**
	 * Per-source loads, starting at 0 and summed by getTotalLoad.
	 */
	private int[]		theLoad;

	/**
	 * Whole-system values that this class only stores; no method here derives them from the
	 * per-source arrays.
	 */
	private int			theUnitsRequiredForLoad			= 0;
	private int			theSystemRedundacyState			= 0;
	private int			theLastReportedBatteryState		= 0;
	private int			theLastReportedBypassState		= 0;
	private int			theLastReportedCommState		= 0;
	private int			theLastReportedDischargeState	= 0;
	private int			theLastReportedOverloadState	= 0;
	/**
	 * Starts false with empty text until a rule sets them.
	 */
	private boolean		theMonitoringStartedReportedState = false;
	private String		theMonitoringStartedText		= "";

	/**
	 * Zero sources give empty arrays, and a negative count throws NegativeArraySizeException.
	 */
	public AggregatorState(int numberOfPowerSources)
	{
		theAvailableToPowerLoad = new boolean[numberOfPowerSources];
		theCommEstablished = new boolean[numberOfPowerSources];
		theDischarged = new boolean[numberOfPowerSources];
		theHotStandby = new boolean[numberOfPowerSources];
		theInternalTempOK = new boolean[numberOfPowerSources];
		// Only this flag starts true, so each source counts as temperature OK until a rule clears
		// its slot.
		Arrays.fill(theInternalTempOK, true);
		theLowBattery = new boolean[numberOfPowerSources];
		theMonitoringStarted = new boolean[numberOfPowerSources];
		theNetCommEstablished = new boolean[numberOfPowerSources];
		theOnBattery = new boolean[numberOfPowerSources];
		theOnBypass = new boolean[numberOfPowerSources];
		theOverload = new boolean[numberOfPowerSources];
		thePowerSourceOff = new boolean[numberOfPowerSources];
		thePowerSourceReported = new boolean[numberOfPowerSources];
		theLoad = new int[numberOfPowerSources];
	}

	/***********************************************
	* Flags of each power source
	***********************************************/
	public boolean[] getAvailableToPowerLoad()	{ return theAvailableToPowerLoad; }
	/**
	 * The getters give the live arrays, not copies, so a write into a returned array changes the
	 * state. The hot-standby and internal-temperature flags have no indexed setter and can only be
	 * changed that way.
	 */
	public boolean[] getCommEstablished()		{ return theCommEstablished; }
	public boolean[] getDischarged()			{ return theDischarged; }
	public boolean[] getHotStandby()			{ return theHotStandby; }
	public boolean[] getInternalTempOK()		{ return theInternalTempOK; }
	public boolean[] getLowBattery()			{ return theLowBattery; }
	public boolean[] getMonitoringStarted()		{ return theMonitoringStarted; }
	public boolean[] getNetCommEstablished()	{ return theNetCommEstablished; }
	public boolean[] getOnBattery()				{ return theOnBattery; }
	public boolean[] getOnBypass()				{ return theOnBypass; }
	public boolean[] getOverload()				{ return theOverload; }
	public boolean[] getPowerSourceOff()		{ return thePowerSourceOff; }
	public boolean[] getPowerSourceReported()	{ return thePowerSourceReported; }

	/**
	 * An index outside 0 to n-1 throws ArrayIndexOutOfBoundsException.
	 */
	public void setAvailableToPowerLoad(int anIndex, boolean aValue)	{ theAvailableToPowerLoad[anIndex] = aValue; }
	public void setCommEstablished(int anIndex, boolean aValue)		{ theCommEstablished[anIndex] = aValue; }
	public void setDischarged(int anIndex, boolean aValue)			{ theDischarged[anIndex] = aValue; }
	public void setLowBattery(int anIndex, boolean aValue)			{ theLowBattery[anIndex] = aValue; }
	public void setMonitoringStarted(int anIndex, boolean aValue)		{ theMonitoringStarted[anIndex] = aValue; }
	public void setNetCommEstablished(int anIndex, boolean aValue)	{ theNetCommEstablished[anIndex] = aValue; }
	public void setOnBattery(int anIndex, boolean aValue)				{ theOnBattery[anIndex] = aValue; }
	public void setOnBypass(int anIndex, boolean aValue)				{ theOnBypass[anIndex] = aValue; }
	public void setOverload(int anIndex, boolean aValue)				{ theOverload[anIndex] = aValue; }
	public void setPowerSourceOff(int anIndex, boolean aValue)		{ thePowerSourceOff[anIndex] = aValue; }
	public void setPowerSourceReported(int anIndex, boolean aValue)	{ thePowerSourceReported[anIndex] = aValue; }

	/**
	 * Same index range as the flag setters.
	 */
	public void setLoad(int anIndex, int aLoad)
	{
		theLoad[anIndex] = aLoad;
	}

	/**
	 * The sum of the power sources' loads.
	 */
	public int getTotalLoad()
	{
		// Loads {30, 45, 0} give 75, and zero sources give 0; the sum is an int.
		int aTotalLoad = 0;
		for (int i = 0; i < theLoad.length; i++)
			aTotalLoad += theLoad[i];
		return aTotalLoad;
	}

	/***********************************************
	* State of the whole power system
	***********************************************/
	public int getUnitsRequiredForLoad()			{ return theUnitsRequiredForLoad; }
	/**
	 * Stored as given, with no check against the number of power sources.
	 */
	public void setUnitsRequiredForLoad(int aValue)	{ theUnitsRequiredForLoad = aValue; }
	public void setSystemRedundacyState(int aValue)	{ theSystemRedundacyState = aValue; }

	public int getLastReportedBatteryState()				{ return theLastReportedBatteryState; }
	public void setLastReportedBatteryState(int aValue)		{ theLastReportedBatteryState = aValue; }
	public int getLastReportedBypassState()					{ return theLastReportedBypassState; }
	public void setLastReportedBypassState(int aValue)		{ theLastReportedBypassState = aValue; }
	public int getLastReportedCommState()					{ return theLastReportedCommState; }
	public void setLastReportedCommState(int aValue)		{ theLastReportedCommState = aValue; }
	public int getLastReportedDischargeState()				{ return theLastReportedDischargeState; }
	public void setLastReportedDischargeState(int aValue)	{ theLastReportedDischargeState = aValue; }
	public int getLastReportedOverloadState()				{ return theLastReportedOverloadState; }
	public void setLastReportedOverloadState(int aValue)	{ theLastReportedOverloadState = aValue; }

	public boolean getMonitoringStartedReportedState()				{ return theMonitoringStartedReportedState; }
	public void setMonitoringStartedReportedState(boolean aValue)	{ theMonitoringStartedReportedState = aValue; }
	public String getMonitoringStartedText()						{ return theMonitoringStartedText; }
	public void setMonitoringStartedText(String aText)				{ theMonitoringStartedText = aText; }

	/***********************************************
	* Helpers over the flags of all power sources
	***********************************************/
	public boolean[] and(boolean[] aFirst, boolean[] aSecond)
	{
		// The result takes the length of aFirst and is a new array, so neither input changes. A
		// shorter aSecond throws ArrayIndexOutOfBoundsException. {true, false} and {true, true}
		// give {true, false}.
		boolean[] aResult = new boolean[aFirst.length];
		for (int i = 0; i < aFirst.length; i++)
			aResult[i] = aFirst[i] && aSecond[i];
		return aResult;
	}

	public boolean[] not(boolean[] aFlags)
	{
		// A new array, so a getter's live array can be negated without changing the state. {true,
		// false} gives {false, true}.
		boolean[] aResult = new boolean[aFlags.length];
		for (int i = 0; i < aFlags.length; i++)
			aResult[i] = !aFlags[i];
		return aResult;
	}

	/**
	 * True when every flag is aValue.
	 */
	public boolean all(boolean[] aFlags, boolean aValue)
	{
		// An empty array gives true; all({true, false}, true) stops at index 1 and gives false.
		for (int i = 0; i < aFlags.length; i++)
			if (aFlags[i] != aValue)
				return false;
		return true;
	}

	/**
	 * True when at least one flag is aValue.
	 */
	public boolean any(boolean[] aFlags, boolean aValue)
	{
		// An empty array gives false; any({false, true}, true) gives true at index 1.
		for (int i = 0; i < aFlags.length; i++)
			if (aFlags[i] == aValue)
				return true;
		return false;
	}
}
