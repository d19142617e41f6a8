/*
 * Keeps a list of (event ObjectId, Integer delay) bindings and, as an event consumer, turns
 * matching events into calls on an ITriggerConsumer: an active event whose ID is in the list
 * reports a trigger with its delay, and an inactive one reports a cancel. The events it asks for
 * are the listed IDs plus the multiple-critical-event-resolved ID, whose active event starts a
 * timer that clears the shared ShutdownState. Adding or removing a trigger while registered drops
 * and redoes the producer registration around the change to the list, and adding first deletes any
 * entry with the same ID.
 */
package com.meldevo.m11.components.Shutdowner;

import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.RegistrationException;
import com.meldevo.m11.arch.VariableBinding;
import com.meldevo.m11.arch.event.Event;
import com.meldevo.m11.arch.event.IEventConsumer;
import com.meldevo.m11.arch.event.IEventProducer;
import com.meldevo.m11.debug.M11Debug;
import com.meldevo.m11.ds.events.flexEvents.powerSource.multipleEvent.MultipleCriticalEventResolved;

import java.util.Enumeration;
import java.util.Vector;

/////////////////////////////////////////////////////////////
// NAME: Trigger.java
// PURPOSE:
// This class is an event consumer. It keeps a list of
// trigger events, each with a delay time, and reports
// trigger and cancel events to an ITriggerConsumer.
// It unregisters and re-registers itself with the event
// producer whenever the list of triggers changes.
/////////////////////////////////////////////////////////////


public class Trigger 
    implements IEventConsumer
{
    private static final ObjectId kMultipleCriticalEventResolvedOid = MultipleCriticalEventResolved.kOid;
    private static final String kComponentName = "Trigger Class";

    private Vector theTriggers = null; // Vector (VariableBinding)(ObjectId eventOid, Integer delayTime)
    private IEventProducer theEventProducer = null;
    private ITriggerConsumer theTriggerConsumer;
    /**
     * Shared with the caller and handed to each ClearStateTimer this class starts.
     */
    private ShutdownState theState = null;

    public Trigger(ITriggerConsumer aTriggerConsumer,ShutdownState aState) 
    {
        theTriggerConsumer = aTriggerConsumer;
        theTriggers = new Vector();
        theState = aState;
    }




    //////////////////////////////
    //
    // PUBLIC METHODS
    //
    //////////////////////////////



    public void registerEventProducer(IEventProducer anEventProducer)
        throws RegistrationException
    {
        theEventProducer = anEventProducer;
        theEventProducer.registerEventConsumer(this);
    }
    /**
     * Acts on the producer stored by registerEventProducer, not on the argument, so it must follow
     * a successful registerEventProducer; afterwards list changes skip re-registration.
     */
    public void unRegisterEventProducer(IEventProducer anEventProducer)
        throws RegistrationException
    {
        theEventProducer.unRegisterEventConsumer(this);
        theEventProducer = null;
    }





    /**
     * Built fresh on each call from the current triggers, which is why registration is redone
     * whenever the list changes; the resolved-event ID is always appended last.
     */
    public Enumeration getConsumedEvents()
    {
        Vector tempConsumed = new Vector();
        Enumeration e = theTriggers.elements();
        VariableBinding aTrigger;

        while( e.hasMoreElements()) 
        {
            aTrigger = (VariableBinding) e.nextElement();
            // Add the ObjectId of each trigger to tempConsumed
            tempConsumed.addElement(aTrigger.getObjectId());
        }

        tempConsumed.addElement(kMultipleCriticalEventResolvedOid);

        return tempConsumed.elements();
    }







    /**
     * The cancel and trigger checks are exclusive because one needs an inactive event and the
     * other an active one, but the clear-state check runs independently afterwards, so an active
     * event can both fire a trigger and start the timer.
     */
    public void update(Event anEvent)
    {

        if ( isCancelEvent(anEvent) )
        {
            theTriggerConsumer.triggerCanceled(anEvent);
        }
        else if (isTriggerEvent(anEvent))
        {
            int delay_time = 0;
            try 
            {
                // Throws only if the ID vanished from the list since isTriggerEvent matched it;
                // the exception is then logged in development mode and no trigger is reported.
                delay_time = get_trigger_delay_time(anEvent.getObjectId());
                theTriggerConsumer.triggerOccurred(anEvent,delay_time);
            }
            catch (InvalidObjectIdException anE) 
            {
                if (M11Debug.Development) 
                {
                    M11Debug.log(anE.toString());
                }
            }
        }
        if (isShutdownStatusClearEvent(anEvent))
        {
            // Start a timer to clear the final shutdown state after a brief delay.

            new ClearStateTimer(theState,5).start();

            if (M11Debug.Development) 
            {
                M11Debug.log("clear final shutdown");
            }
        }
    }







    /////////////////////////////////////////////////////
    //
    // GET and SET METHODS
    //
    /////////////////////////////////////////////////////




    public Vector getTriggers()
    {
        // Returns the live list itself, not a copy.
        return theTriggers;
    }








    /////////////////////////////////////////////////////
    //
    // PUBLIC METHODS
    //
    /////////////////////////////////////////////////////





    public void addTrigger(VariableBinding aTrigger)
    {
        // Deleting first replaces any earlier binding for the same event ID, so an ID has a single
        // delay; for example, adding (X, 30) over (X, 10) leaves only (X, 30).
        try 
        {
            delete_trigger(aTrigger);
            if (theEventProducer != null ) 
            {
                // Registration is dropped before the list changes and restored after, so the
                // producer registers against the new set of consumed events.
                theEventProducer.unRegisterEventConsumer(this);
                theTriggers.addElement(aTrigger);
                theEventProducer.registerEventConsumer(this);
            } 
            else
            {
                theTriggers.addElement(aTrigger);
            }
        }
        catch (RegistrationException anE) 
        {
            if (M11Debug.Development) 
            {
                M11Debug.log(anE.toString());
            }
        }
    }








    /**
     * Removes every binding whose event ID matches aTrigger's, whatever its delay value,
     * re-registering around the change when a producer is set.
     */
    public void removeTrigger(VariableBinding aTrigger) 
    {
        try 
        {
            if (theEventProducer != null ) 
            {
                theEventProducer.unRegisterEventConsumer(this);
                delete_trigger(aTrigger);
                theEventProducer.registerEventConsumer(this);
            }
            else
            {
                delete_trigger(aTrigger);
            }
        }
        catch (RegistrationException anE) 
        {
            if (M11Debug.Development) 
            {
                M11Debug.log(anE.toString());
            }
        }
    }







    /////////////////////////////////////////////////////
    //
    // PRIVATE METHODS
    //
    /////////////////////////////////////////////////////



    private int get_trigger_delay_time(ObjectId triggerOid) throws InvalidObjectIdException
    {
        // Returns the delay of the first binding with this ID; addTrigger leaves at most one, so
        // the first match is normally the only one.
        int delay_time = 0;

        Enumeration e = theTriggers.elements();
        VariableBinding triggerVB;
        boolean match_found = false;

        while( e.hasMoreElements() && match_found==false ) 
        {
            triggerVB = (VariableBinding) e.nextElement();
            if( triggerVB.getObjectId().equals(triggerOid)) 
            {
                // The binding's value must be an Integer, or this cast throws ClassCastException,
                // which is not caught here.
                delay_time = ((Integer) triggerVB.getValue()).intValue();
                match_found = true;
            }
        }
        if (!match_found) 
        {
            if (M11Debug.Development) 
            {
                M11Debug.log("get_trigger_delay_time throw InvalidObjectIdException");
            }
            throw new InvalidObjectIdException();
        }

        return delay_time;

    }


    /**
     * True only for an inactive event whose ID matches some trigger; the scan checks every binding
     * even after a match.
     */
    private boolean isCancelEvent( Event anEvent )
    {
        boolean is_cancel_event = false;

        if ( !anEvent.isActive() ) 
        {
            Enumeration e = theTriggers.elements();
            VariableBinding aTrigger;
            ObjectId event_oid = anEvent.getObjectId();

            while( e.hasMoreElements() ) 
            {
                aTrigger = (VariableBinding) e.nextElement();
                if ( event_oid.equals(aTrigger.getObjectId())) 
                {
                    is_cancel_event = true;
                }
            }
        }

        return is_cancel_event;
    }





    private boolean isTriggerEvent( Event anEvent )
    {
        boolean is_trigger_event = false;
        if ( anEvent.isActive() ) 
        {
            Enumeration e = theTriggers.elements();
            VariableBinding aDeviceToShutdown;
            ObjectId event_oid = anEvent.getObjectId();

            while( e.hasMoreElements() ) 
            {
                aDeviceToShutdown = (VariableBinding) e.nextElement();
                if ( event_oid.equals(aDeviceToShutdown.getObjectId()) ) 
                {
                    is_trigger_event = true;
                }
            }
        }

        return is_trigger_event;
    }




    /**
     * Depends only on the event itself, not on the trigger list, so the resolved event is handled
     * even with no triggers set.
     */
    private boolean isShutdownStatusClearEvent( Event anEvent )
    {
        boolean is_shutdownStatusClearEvent = false;

        ObjectId event_oid = anEvent.getObjectId();

        if ( anEvent.isActive() )
        {
            if ( event_oid.equals(kMultipleCriticalEventResolvedOid) )
            {
                is_shutdownStatusClearEvent = true;
            }
        }

        return is_shutdownStatusClearEvent;
    }




    // Removes every trigger with the same ObjectId, restarting the scan after each removal
    private void delete_trigger( VariableBinding aTrigger )
    {
        int numberOfTriggers = theTriggers.size();
        boolean match_found = false;
        VariableBinding triggerVB;

        // Setting r to -1 makes the loop increment bring it back to 0, restarting the scan on the
        // shortened list; for [A, B, A] and A, the first pass removes index 0 leaving [B, A], the
        // restart removes index 1 leaving [B], and the final pass finds nothing.
        for( int r=0; ( r<=numberOfTriggers-1 ) && ( match_found == false ); r++) 
        {
            triggerVB = (VariableBinding) theTriggers.elementAt(r);
            if( aTrigger.getObjectId().equals(triggerVB.getObjectId())) 
            {
                theTriggers.removeElementAt(r);
                r=-1;
                numberOfTriggers = theTriggers.size();
            }
        }
    }




    ////////////////////////////////////////////////////////////////////
    public void stop()
    {
        try 
        {
            // Any exception here, including the one raised when no producer is registered, is only
            // logged in development mode and never reaches the caller.
            theEventProducer.unRegisterEventConsumer(this);
        }
        catch (Exception anE) 
        {
            if (M11Debug.Development) 
            {
                M11Debug.log(anE.toString());
            }
        }
    }




}
