/*
 * Declares ConnectionType, whose only value is USB; instances carry just a fixed name.
 */
package com.fendevex.shindan.socket;

public class SocketServerFactory
{
	public enum ConnectionType
	{
		USB
	}


	private final String name = "SocketServerFactory";

	public SocketServerFactory()
	{

	}
}
