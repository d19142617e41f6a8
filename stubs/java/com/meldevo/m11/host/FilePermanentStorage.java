/*
 * STAND-IN for the M11 host program's permanent storage: every component's
 * values, serialized together into one file that is read back at the next run.
 */
package com.meldevo.m11.host;

import com.meldevo.m11.arch.component.ComponentID;
import com.meldevo.m11.arch.storage.IPermanentStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Hashtable;

public class FilePermanentStorage implements IPermanentStorage
{
	private File		theFile;
	private Hashtable	theData = new Hashtable();	// "componentID/name"|Object

	public FilePermanentStorage(String aFileName) throws IOException, ClassNotFoundException
	{
		theFile = new File(aFileName);

		if (theFile.exists())
		{
			ObjectInputStream anInput = new ObjectInputStream(new FileInputStream(theFile));
			theData = (Hashtable) anInput.readObject();
			anInput.close();
		}
	}

	public Object readData(ComponentID aComponentID, String aName)
	{
		return theData.get(aComponentID + "/" + aName);
	}

	public void writeData(ComponentID aComponentID, String aName, Object aValue)
	{
		theData.put(aComponentID + "/" + aName, aValue);

		try
		{
			ObjectOutputStream anOutput = new ObjectOutputStream(new FileOutputStream(theFile));
			anOutput.writeObject(theData);
			anOutput.close();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
