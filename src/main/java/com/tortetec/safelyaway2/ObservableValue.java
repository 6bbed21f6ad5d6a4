/*
 * Holds a long value with lower and upper bounds, and tells its Observers each time setValue is
 * called.
 */
package com.tortetec.safelyaway2;

import java.util.Observable;

public class ObservableValue extends Observable
{
	private long value = 0;
	private long lowerBound = 0;
	private long upperBound = 0;
	
	public ObservableValue(long avalue, long aLowerBound, long anUpperBound)
	{
		value = avalue;
		lowerBound = aLowerBound;
		upperBound = anUpperBound;
	}
	
	public void setValue(long avalue)
	{
		value = avalue;
		// setChanged must come first, or notifyObservers sends nothing. Setting the bounds
		// notifies no one, and nothing here keeps the value within them.
		setChanged();
		notifyObservers();
	}
	
	public void setLowerBound(long aLowerBound)
	{
		lowerBound = aLowerBound;
	}
	
	public void setUpperBound(long anUpperBound)
	{
		upperBound = anUpperBound;
	}
	
	public long getValue()
	{
		return value;
	}
	
	public long getLowerBound()
	{
		return lowerBound;
	}
	
	public long getHigherBound()
	{
		return upperBound;
	}
}
