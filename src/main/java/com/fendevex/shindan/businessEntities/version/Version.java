/*
 * Immutable major.minor.patch triple; two versions are equal when all three numbers match.
 */
package com.fendevex.shindan.businessEntities.version;

public class Version
{
	final public int major;
	final public int minor;
	final public int patch;

	public Version(int major, int minor, int patch)
	{
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null)
		{
			return false;
		}
		Version otherVersion = (Version) other;
		return otherVersion.major == major && otherVersion.minor == minor && otherVersion.patch == patch;
	}

	@Override
	public int hashCode()
	{
		// For 1.2.3 this gives 31*(31*1+2)+3 = 1026, so the hash uses the same three fields that
		// equals compares.
		return 31 * (31 * major + minor) + patch;
	}
}
