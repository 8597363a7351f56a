/*
 * Wraps an Integer-to-String map in a Serializable holder; the map is stored and returned by
 * reference.
 */
package com.renvevel.aiproforremote.struct;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable
{
	private Map<Integer, String> mMap;

	public Map<Integer, String> getMap()
	{
		return this.mMap;
	}

	public void setMap(Map<Integer, String> map)
	{
		this.mMap = map;
	}
}
