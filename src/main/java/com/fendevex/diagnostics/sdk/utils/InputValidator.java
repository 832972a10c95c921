package com.fendevex.diagnostics.sdk.utils;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.MissingOrInvalidException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;

/**
 * Validation helper class for validating an input parameter of a parsing action.
 */
public class InputValidator {

    /**
     * Ensures that input string is not null, and not empty.
     *
     * @param input
     *         Input string
     *
     * @throws ParsingActionInputException
     */
    public static void requireNonEmpty(String input) throws ParsingActionInputException {
        if (TextUtils.isEmpty(input)) {
            throw new ParsingActionInputException();
        }
    }

	/**
	 * Ensures that input string is an integer
	 *
	 * @param input
	 *        Input string
	 *
	 * @throws ParsingActionInputException
	 */
	public static void requireInteger(String input) throws ParsingActionInputException
	{
		// Accepts an optional leading minus followed by digits. There is no range check, so values
		// beyond the int range also pass.
		if (TextUtils.isEmpty(input) || !input.matches("[-]?[0-9]+"))
		{
			throw new ParsingActionInputException();
		}
	}

	public static void requireDigits(String input) throws ParsingActionInputException
	{
		// No sign is allowed, and leading zeros are accepted, for example "007".
		if (TextUtils.isEmpty(input) || !input.matches("[0-9]+"))
		{
			throw new ParsingActionInputException();
		}
	}

	public static void requirePositiveInteger(String input) throws MissingOrInvalidException
	{
		// Rejects "0" and any leading zero. This check throws MissingOrInvalidException, unlike
		// the other checks.
		if (TextUtils.isEmpty(input) || !input.matches("^[1-9]\\d*$"))
		{
			throw new MissingOrInvalidException();
		}
	}

	/**
	 * Ensures that input string is "true" or "false"
	 *
	 * @param input
	 *        Input string
	 *
	 * @throws ParsingActionInputException
	 */
	public static void requireBoolean(String input) throws ParsingActionInputException
	{
		// The comparison ignores case, so "TRUE" passes but " true" fails.
		if (TextUtils.isEmpty(input) || !input.toLowerCase().equalsIgnoreCase("true") && !input.toLowerCase().equalsIgnoreCase("false"))
		{
			throw new ParsingActionInputException();
		}
	}

}
