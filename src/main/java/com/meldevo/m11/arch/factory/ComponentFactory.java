/*
 * Loads components by reflection from a classpath text file. setComponentFile must first resolve
 * the file; createAll then reads it as UTF-8 and instantiates each named class. Failures are
 * logged and skipped, never thrown.
 */
package com.meldevo.m11.arch.factory;

import com.meldevo.m11.debug.DEBUG;
import com.meldevo.m11.debug.util.ParameterDebugModel;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

/////////////////////////////////////////////////////////
//
// Creates the components that a component file names:
// the file is on the classpath and holds one fully
// qualified class name a line.
//
/////////////////////////////////////////////////////////

public class ComponentFactory
{
	private static final String kComponentName = "Component Factory";

	private URL theComponentFile = null;

	public void setComponentFile(String aFileName) throws FileNotFoundException
	{
		// Resolved through this class's class loader; when not found, theComponentFile becomes
		// null and FileNotFoundException is thrown.
		theComponentFile = getClass().getClassLoader().getResource(aFileName);

		if (theComponentFile == null)
			throw new FileNotFoundException(aFileName);
	}

	public Vector createAll()
	{
		Vector allComponents = new Vector();
		String aClassName = null;

		try
		{
			// If setComponentFile never succeeded, theComponentFile is null, and the
			// NullPointerException here is caught below, so an empty Vector is returned.
			BufferedReader aReader = new BufferedReader(new InputStreamReader(theComponentFile.openStream(), "UTF-8"));

			while ((aClassName = aReader.readLine()) != null)
			{
				// Whitespace-only lines are skipped.
				aClassName = aClassName.trim();
				if (aClassName.length() > 0)
				{
					try
					{
						// Each class needs an accessible no-argument constructor; a failing line
						// is logged and reading goes on with the next.
						allComponents.addElement(Class.forName(aClassName).newInstance());
					}
					catch (Exception e)
					{
						DEBUG.Log(kComponentName, "createAll:  cannot create (className)", new ParameterDebugModel(aClassName));
					}
				}
			}
			aReader.close();
		}
		catch (Exception e)
		{
			DEBUG.Log(kComponentName, "createAll:  cannot read (componentFile)", new ParameterDebugModel(theComponentFile));
		}

		// Holds the components in file order, without those that failed.
		return allComponents;
	}
}
