/*
 * Tries two StringBuffer inserts, the second past the current length, and prints the result or the
 * exception.
 */
package com.tortetec.safelyaway2;

public class Testing 
{
	public Testing()
	{
		try
		{
			StringBuffer sb = new StringBuffer(20);
			sb.insert(0,"alexis");
			// After "alexis" the length is 6, so offset 9 is past the end. insert throws
			// StringIndexOutOfBoundsException, which the catch prints instead of the line below.
			sb.insert(9,"aaa");
			System.out.println(" sb "+sb.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public static void main(String[] args)
	{
		new Testing();
	}

}
