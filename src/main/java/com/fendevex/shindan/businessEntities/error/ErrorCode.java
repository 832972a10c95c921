package com.fendevex.shindan.businessEntities.error;

import com.fendevex.shindan.businessEntities.version.Version;

/**
 * Error criteria (component, level, code); the level is what the rule policy's MinLevelPredicate
 * compares.
 */
public class ErrorCode extends Version
{
	final public int level;

	public ErrorCode(int component, int level, int code)
	{
		super(component, level, code);
		this.level = level;
	}
}
