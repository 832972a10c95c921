/*
 * Holds two strings set at construction; no method changes them.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

public class StringPair
{
	String first;
	String second;

	public StringPair(String first, String second)
	{
		this.first = first;
		this.second = second;
	}

	public String getSecond()
	{
		return second;
	}

	public String getFirst()
	{
		return first;
	}
}
