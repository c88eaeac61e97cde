package com.telnenix.parkhelp.app.helpers;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Plain Java object serialization to and from byte arrays; the object graph must be Serializable.
 */
public class SerializationHelper {

	/**
	 * Returns null if there's a problem serializing 
	 * the object passed in to a byte[].
	 */
	public static byte[] serializeObject(Object o) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try
		{
			ObjectOutput out = new ObjectOutputStream(bos);
			// A non-serializable member throws NotSerializableException, an IOException, so the
			// result is null.
			out.writeObject(o);
			out.close();

			// Get the bytes of the serialized object
			byte[] buf = bos.toByteArray();

			return buf;
		}
		catch(IOException ioe)
		{
			Log.e("serializeObject","error", ioe);

			return null;
		}
	}

	/**
	 * Returns null if there's a problem deserializing 
	 * the byte[] into an object.
	 */
	public static Object deserializeObject(byte[] b) 
	{
		try
		{
			// b must not be null. A null result can also come from a serialized null, and the
			// caller must cast the result.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
			Object object = in.readObject();
			in.close();

			return object;
		}
		catch(ClassNotFoundException cnfe)
		{
			Log.e("deserializeObject","class not found error", cnfe);

			return null;
		}
		catch(IOException ioe)
		{
			Log.e("deserializeObject","io error", ioe);

			return null;
		}
	}
}
