/*
 * Builds every shutdownerlet from the component file through a ComponentFactory, wires each one in
 * and starts it, then acts as the data source those shutdownerlets read from. A shutdownerlet is
 * kept only if its data source interface can be fetched and reports its ID, so all three tables
 * pass that same filter. Data sources are keyed by the string of their ID value and components by
 * the string of their ComponentID. Starting runs only after all creation and wiring, and the
 * constructor throws unless some data source reports the OS shutdown ID. Afterwards the manager
 * fans reads and writes out across the shutdownerlets and answers its own two directory objects.
 */
package com.meldevo.m11.components.Shutdowner;

import com.meldevo.m11.arch.CommunicationException;
import com.meldevo.m11.arch.InvalidObjectIdException;
import com.meldevo.m11.arch.InvalidValueException;
import com.meldevo.m11.arch.ObjectId;
import com.meldevo.m11.arch.VariableBinding;
import com.meldevo.m11.arch.component.ComponentFailureException;
import com.meldevo.m11.arch.component.ComponentID;
import com.meldevo.m11.arch.component.IComponent;
import com.meldevo.m11.arch.datasource.Availability;
import com.meldevo.m11.arch.datasource.GetResult;
import com.meldevo.m11.arch.datasource.IDataConsumer;
import com.meldevo.m11.arch.datasource.IDataSource;
import com.meldevo.m11.arch.datasource.SetResult;
import com.meldevo.m11.arch.factory.ComponentFactory;
import com.meldevo.m11.arch.m11component.IM11Component;
import com.meldevo.m11.arch.storage.IPermanentStorage;
import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.debug.util.ParameterDebugModel;
import com.meldevo.m11.ds.arch.interfaces.DataConsumer;
import com.meldevo.m11.ds.arch.interfaces.DataSource;
import com.meldevo.m11.ds.arch.interfaces.M11Component;
import com.meldevo.m11.ds.host.directory.ExeDirectory;
import com.meldevo.m11.ds.services.shutdownGroup.capabilitiesGroup.OSshutdown;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.ID;
import com.meldevo.m11.ds.services.shutdownGroup.shutdownerletGroup.ShutdownerletDirectory;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/////////////////////////////////////////////////////////
//
// This is the Shutdownerlet Manager.
// It creates Shutdownerlets (using a ComponentFactory).
// It implements the IDataSource interface, reporting
// the shutdownerlet directory and the exe directory.
//
/////////////////////////////////////////////////////////

public class ShutdownerletManager implements IDataSource
{

    /**
     * Appended to the caller's directory path to form the reported shutdownerlet directory; with
     * ".m11" added it also names the factory's component file.
     */
    private static final String kShutdownerlet_Directory = "shutdownerlets";
    private static final String kShutdownerlet_File = kShutdownerlet_Directory + ".m11";
    private static final String kComponentName =  "Shutdownerlet Manager";

    /**
     * Created in the constructor before create_shutdownerlets runs, which relies on the component
     * file already being set on it.
     */
    private ComponentFactory theShutdownerletFactory = null;  // builds Shutdownerlets

    private IPermanentStorage thePermanentStorage;

    private Hashtable theShutdownerlet_m11components = null;  // ComponentId|IM11Component 
    /**
     * Each key is the toString of the value a shutdownerlet returns for ID.kOid, so the
     * three-argument set must be given an ObjectId whose toString matches that value.
     */
    private Hashtable theShutdownerlet_dataSources = null;    // shutdownerletId|IDataSource)
    private Hashtable theShutdownerlet_dataConsumers = null;  // ComponentId|IDataConsumer)

    private String theRelativePathShutdownerletDirectory;
    private String theRelativeExeDirectory;

    //////////////////////////////////////////////////////// 
    /*
        1. Create a ComponentFactory for making shutdownerlets. (ShutdownerletFactory)

        2. Creates shutdownerlets (i.e. m11components)
        using the ShutdownerletFactory. (create_shutdownerlets).

        3. Adds the new shutdownerlet,
        by its ComponentID, to theShutdownerlet_m11components
        (cids and m11components)

        4. Wires up To (Data source interface?)
        and from (data consumer interface?) the shutdownerlet.
        (wireShutdownerlet);

        5. Calls init and start on each Shutdownerlet (start_shutdownerlets)

        6. Fails if there is no OS Shutdownerlet


    */
    public ShutdownerletManager(String relativePathToDirectory,String relativeExeDirectory,IPermanentStorage aPermanentStorage) 
                                             throws InvalidValueException 
    {
        // Stays 0 until some data source reports the OS shutdown ID; the value 1 also stops the
        // search loop below.
        int foundOSShutdownerlet = 0;
        thePermanentStorage = aPermanentStorage;
        theRelativeExeDirectory = relativeExeDirectory;

        // Step 1
        theShutdownerletFactory = new ComponentFactory();

        theShutdownerlet_m11components = new Hashtable();
        theShutdownerlet_dataSources = new Hashtable();
        theShutdownerlet_dataConsumers = new Hashtable();

        try
        {
            // For example, "conf" becomes "conf/shutdownerlets" where the separator is "/"; this
            // string is what get returns for ShutdownerletDirectory.kOid.
            theRelativePathShutdownerletDirectory = relativePathToDirectory + File.separator + kShutdownerlet_Directory;
            // The factory is given only the bare file name "shutdownerlets.m11", not the directory
            // computed above.
            theShutdownerletFactory.setComponentFile(kShutdownerlet_File);
        }
        catch (Exception e) 
        {  
            // Any failure while setting the component file is logged and rethrown as
            // InvalidValueException, so no shutdownerlets are created.
            DEBUG.Log(kComponentName,"Constructor:  bad directory",new ParameterDebugModel(relativePathToDirectory));
            throw new InvalidValueException("Directory not found"); 
        }

        // Step 2
        create_shutdownerlets();

        // Step 5
        start_shutdownerlets(aPermanentStorage);

        // Step 6
        ObjectId tempId = null;

        try 
        {
            // Only shutdownerlets whose data source was registered during wiring are scanned, so
            // one without a data source can never satisfy this check.
            Enumeration dataSources = theShutdownerlet_dataSources.elements();
            while((dataSources.hasMoreElements()) && (foundOSShutdownerlet == 0))
            {
                IDataSource aDataSource = (IDataSource) dataSources.nextElement();

                // Asks each shutdownerlet for its own ID; if any get throws, the loop is left, the
                // flag stays 0, and the constructor throws below.
                tempId = (ObjectId) aDataSource.get(ID.kOid).getValue();

                // A match sets the flag, which also ends the while loop early.
                if (tempId == OSshutdown.kOid)
                {
                    foundOSShutdownerlet = 1;
                }
            }

        } 
        catch (Exception e) 
        {
            DEBUG.Log(kComponentName,"Constructor:  error finding OS Shutdownerlet");
        }

        if (foundOSShutdownerlet == 0)
        {
            DEBUG.Log(kComponentName,"Constructor:  OS Shutdownerlet Not Found");
            throw new InvalidValueException("OS Shutdown component not found"); 
        }
    }





    /**
     * Returns one VariableBinding per shutdownerlet, pairing that shutdownerlet's ID with its
     * value for anObjectId; shutdownerlets that fail either get are logged and left out, so the
     * Vector may be shorter than the table or empty.
     */
    public Vector getAll(ObjectId anObjectId)
    {
        Vector allInfo = new Vector();
        ObjectId tempId = null;

        Enumeration dataSources = theShutdownerlet_dataSources.elements();
        while (dataSources.hasMoreElements())
        {
            try
            {
                IDataSource aDataSource = (IDataSource) dataSources.nextElement();
                
                tempId = (ObjectId) aDataSource.get(ID.kOid).getValue();

                Object value = aDataSource.get(anObjectId).getValue();

                allInfo.addElement(new VariableBinding(tempId,value));
            }
            catch (Exception e)
            {
                // tempId may still hold the ID from the previous iteration if this shutdownerlet
                // failed while its own ID was being read.
                DEBUG.Log(kComponentName,"getAll:  cannot get shutdownerlet info (shutdownerletID, objectId)",new ParameterDebugModel(tempId,anObjectId));
            }
        }

        return allInfo;
    }

    /**
     * Same fan-out as getAll, but each value comes from the two-argument get with flag 3; failing
     * shutdownerlets are logged and skipped.
     */
    public Vector getAllFormatters(ObjectId anObjectId)
    {
        Vector allInfo = new Vector();
        ObjectId tempId = null;

        Enumeration dataSources = theShutdownerlet_dataSources.elements();
        while (dataSources.hasMoreElements())
        {
            try
            {
                IDataSource aDataSource = (IDataSource) dataSources.nextElement();
                
                tempId = (ObjectId) aDataSource.get(ID.kOid).getValue();

                Object value = aDataSource.get(anObjectId,3).getValue();

                allInfo.addElement(new VariableBinding(tempId,value));
            }
            catch (Exception e)
            {
                DEBUG.Log(kComponentName,"getAllFormatters:  cannot get formatter (shutdownerletID, objectId)",new ParameterDebugModel(tempId,anObjectId));
            }
        }

        return allInfo;
    }








    /**
     * Sends the same value to every registered shutdownerlet; a failure on one is logged and the
     * loop goes on with the rest, and nothing reports which ones succeeded.
     */
    public void setAll(ObjectId anObjectId,Object aValue)
    {
        Enumeration dataSources = theShutdownerlet_dataSources.elements();
        while (dataSources.hasMoreElements())
        {
            try
            {
                IDataSource aDataSource = (IDataSource) dataSources.nextElement();
                aDataSource.set(anObjectId,aValue).wasSuccessful();
            }
            catch (Exception e)
            {
                DEBUG.Log(kComponentName,"setAll:  cannot set value (objectId, aValue)",new ParameterDebugModel(anObjectId,aValue));
            }
        }
    }


    /**
     * Routes a write to one shutdownerlet, looked up by the string form of its ID; the ID must
     * name a registered data source, or the lookup yields null.
     */
    public SetResult set(ObjectId shutdownerletId,ObjectId varId,Object aValue)
        throws InvalidValueException,CommunicationException,InvalidObjectIdException
    {
        IDataSource aDataSource = (IDataSource) theShutdownerlet_dataSources.get(shutdownerletId.toString());

        return aDataSource.set(varId,aValue);
    }





    /**
     * Answers only the two directory objects listed by getSupportedOids; any other ObjectId is
     * logged and rejected with InvalidObjectIdException.
     */
    public GetResult get(ObjectId anObjectId) 
        throws  InvalidObjectIdException,
                CommunicationException
    {
        GetResult aResult = new GetResult();

		if (anObjectId.equals(ExeDirectory.kOid))
		{
	        // This is the exe directory string exactly as passed to the constructor, unlike the
	        // shutdownerlet directory, which has a subdirectory appended.
	        aResult.setValue(theRelativeExeDirectory);
		}
        else if (anObjectId.equals(ShutdownerletDirectory.kOid))
        {
            aResult.setValue(theRelativePathShutdownerletDirectory);
        }
        else
        {
            DEBUG.Log(kComponentName,"get:  Invalid ObjectId (objectId)",new ParameterDebugModel(anObjectId));
            throw new InvalidObjectIdException();
        }

        return aResult;
    }



    /**
     * Flag 0 delegates to the one-argument get, flag 1 always reports the value as available,
     * flags 2 and 3 return a result marked as an error, and any other flag throws.
     */
    public GetResult get(ObjectId anObjectId, int aFlag) 
        throws  InvalidObjectIdException,
                CommunicationException
    {

        // This result is kept only for flag 1; the other cases replace it or throw.
        GetResult aResult = new GetResult();


        switch (aFlag)
        {

            case 0:
                aResult = get(anObjectId);
                break;

            case 1:
                Availability anAv = new Availability(true);

                aResult.setValue(anAv);
                break;

            case 2:
                aResult = new GetResult();
                aResult.setError();
                break;

            case 3:
                aResult = new GetResult();
                aResult.setError();
                break;

            default:
                DEBUG.Log(kComponentName,"get:  Invalid ObjectId or type (objectId)",new ParameterDebugModel(anObjectId,new Integer(aFlag)));
                throw new InvalidObjectIdException();
        }

        return aResult;
    }



    /**
     * The parameterised get is rejected for every ObjectId.
     */
    public GetResult get(ObjectId anObjectId, Object aParameter) 
        throws  InvalidObjectIdException,
                CommunicationException,
                InvalidValueException
    {
        throw new InvalidObjectIdException("This component does not support this method.");
    }




    /**
     * Lists the same two ObjectIds that the one-argument get accepts.
     */
    public Enumeration getSupportedOids()
    {
        Vector	allOids = new Vector();

        allOids.addElement(ShutdownerletDirectory.kOid);
        allOids.addElement(ExeDirectory.kOid);

        return allOids.elements();
    }


    /**
     * Direct writes to the manager are always rejected; writes reach shutdownerlets only through
     * the three-argument set or setAll.
     */
    public SetResult set(ObjectId anObjectId, Object aValue) 
        throws InvalidValueException,
               InvalidObjectIdException,
               CommunicationException
    {

        DEBUG.Log(kComponentName,"Set:  Inappropriate call");
        throw new InvalidObjectIdException();
    }






    ///////////////////////////
    //
    // PRIVATE METHODS
    //
    ///////////////////////////




    //    Calls init and start on each Shutdownerlet
    private void start_shutdownerlets(IPermanentStorage aPermanentStorage)
    {
        // Only components that passed wiring are in this table, so a shutdownerlet whose data
        // source could not be registered is never initialised or started.
        Enumeration all_m11components = theShutdownerlet_m11components.elements();
        IM11Component m11component = null;

        while(all_m11components.hasMoreElements()) 
        {
            try
            {
                m11component = (IM11Component) all_m11components.nextElement();
                // init must come before start; if either throws ComponentFailureException, that
                // component is logged and the loop continues with the next one.
                m11component.init(aPermanentStorage);
                m11component.start();
            }
            catch (ComponentFailureException e) 
            {
                DEBUG.Log(kComponentName,"start_shutdownerlets:  A shutdownerlet failed to start (component)",new ParameterDebugModel(m11component));
            }

        }
    }



    ////////////////////////////////////////////////////
    /*

    2. Creates shutdownerlets (i.e. m11components)
    using the ShutdownerletFactory. (create_shutdownerlets).

    3. Adds the new shutdownerlet,
    by its ComponentID, to theShutdownerlet_m11components
    (cids and m11components)

    4. Wires up To (Data source interface?)
    and from (data consumer interface?) the shutdownerlet.
    (wireShutdownerlet);

    */
    private void create_shutdownerlets()
    {

        // 2
        Vector allShutdownerlets = theShutdownerletFactory.createAll();

        IComponent current_component = null;
        IM11Component current_m11component = null;
        Enumeration allShutdownerletsEnum = allShutdownerlets.elements();
        ComponentID tempcid = null;
        while(allShutdownerletsEnum.hasMoreElements()) 
        {
            current_component = (IComponent) allShutdownerletsEnum.nextElement();

            try
            {
                // A component that cannot supply the M11Component instance throws
                // InvalidObjectIdException, which is logged, and that component is skipped.
                current_m11component = (IM11Component) current_component.getInstanceOf(M11Component.kOid);
                // 3
                tempcid = current_m11component.getComponentID();

                if( wireShutdownerlet(current_m11component) ) 
                {
                    // Keyed by the string form of the ComponentID, so two components with equal ID
                    // strings would leave only the later one here.
                    theShutdownerlet_m11components.put(tempcid.toString(),current_m11component);
                }
            }
            catch (InvalidObjectIdException e)
            {
                DEBUG.Log(kComponentName,"create_shutdownerlets:  Failed to create a shutdownerlet (current_component)",new ParameterDebugModel(current_component));
            }
        }
    }


    //////////////////////////////////////////////////////////////
    /*
    4. Wires up To (Data source interface?)
    and from (data consumer interface?) the shutdownerlet.
    (wireShutdownerlet);
    Registers the shutdownerlet's datasource with the Shutdownerlet Manager.
    Sets the data source of a data consumer to this Shutdownerlet Manager,
    and registers the shutdownerlet's data consumer (if it has one) with the Shutdownerlet Manager
    */
    private boolean wireShutdownerlet(IM11Component aShutdownerlet)
    {
        IDataSource aDataSource = null;
        IDataConsumer aDataConsumer = null;
        boolean wiredSuccessfully = false;

        // Create connection TO shutdownerlet (WireTo),
        // register connection FROM shutdownerlet
        try 
        {
            aDataSource = (IDataSource) aShutdownerlet.getInterface(DataSource.kOid);
            if( aDataSource != null )
            {
                // If the ID cannot be read, InvalidObjectIdException is treated as "no data
                // source" and nothing is stored, which is why the component is then dropped by the
                // caller.
                ObjectId tempOid = (ObjectId) aDataSource.get(ID.kOid).getValue();
                theShutdownerlet_dataSources.put(tempOid.toString(),aDataSource);

                wiredSuccessfully = true;
            }
        }
        catch (InvalidObjectIdException e) 
        {
            // If this exception is thrown, there is no data source.
        }
	    catch (Exception e) 
        {
            DEBUG.Log(kComponentName,"wireShutdownerlet:  Very bad shutdownerlet (aShutdownerlet)",new ParameterDebugModel(aShutdownerlet));
	    }

        // If it was able to wire the shutdownerlet data source,
        // then create a connection FROM the shutdownerlet (registerWith)
        if (wiredSuccessfully)
        {
            try 
            {
                aDataConsumer = (IDataConsumer) aShutdownerlet.getInterface(DataConsumer.kOid);
                if( aDataConsumer != null )
                {
                    // Gives the shutdownerlet this manager as its data source, so it can read the
                    // exe and shutdownerlet directories through get.
                    aDataConsumer.setDataSource(this);
                    // Unlike the other two tables, this one is keyed by the ComponentID object
                    // itself, not by its string.
                    theShutdownerlet_dataConsumers.put(aShutdownerlet.getComponentID(),aDataConsumer);
                }
            }
            catch (InvalidObjectIdException e) 
            {
                // If this exception is thrown, there is no data consumer.
            }
            catch (Exception e) 
            {
                DEBUG.Log(kComponentName,"wireShutdownerlet:  Very bad shutdownerlet (aShutdownerlet)",new ParameterDebugModel(aShutdownerlet));
            }
        }

        return wiredSuccessfully;
    }

}
