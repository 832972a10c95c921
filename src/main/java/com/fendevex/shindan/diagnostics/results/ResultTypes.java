/*
 * Abstract holder that namespaces the ResultLevel enum, whose values are General and Layers.
 */
package com.fendevex.shindan.diagnostics.results;

public abstract class ResultTypes
{
	public enum ResultLevel
	{General, Layers}
}
