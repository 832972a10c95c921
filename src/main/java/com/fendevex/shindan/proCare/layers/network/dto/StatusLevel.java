/*
 * Maps status levels to integer codes and back.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

public enum StatusLevel
{
	Info(0),
	Okay(1),
	Warning(2),
	Error(3),
	Info_Pressed(4);

	private int code;

	StatusLevel(int code)
	{
		this.code = code;
	}

	/**
	 * Scans the constants in order. A code of 2 gives Warning, and a code with no constant, such
	 * as 5, gives null.
	 */
	public static StatusLevel fromCode(int code)
	{
		for (StatusLevel type: StatusLevel.values())
		{
			if (type.getCode() == code)
				return type;
		}
		return null;
	}
	
	public int getCode()
	{
		return code;
	}
}
