package com.fendevex.diagnostics.sdk.activities.style;

/**
 * Each constant maps to the name getKey returns; for example, INSTRUCTION_MESSAGE gives
 * "instructionsMessage".
 */
public enum ConfigKeys
{
	TITLE("title"),
	MESSAGE("message"),
	BUTTONS("buttons"),
	QUESTION_MESSAGE("questionMessage"),
	INSTRUCTION_MESSAGE("instructionsMessage"),
	UI_TESTS("uiTests"),
	CAMERA("camera"),
	INPUT("input"),
	BATTERY("battery");

	private final String value;
	ConfigKeys(String value)
	{
		this.value = value;
	}

	public String getKey()
	{
		return value;
	}
}
