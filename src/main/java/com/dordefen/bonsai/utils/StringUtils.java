package com.dordefen.bonsai.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils
{

    private final String logTag = "StringUtils";

    /**
     * Format a string that contains placeholders
     *
     * @param txt     raw text
     * @param objects info that will substitute the placeholders
     * @return String
     */
    public static String format(String txt, Object... objects)
    {
        String msg = "";
        try
        {
            msg = (objects.length != 0) ? String.format(txt, objects) : txt;
        } catch (Exception e)
        {
            return "";
        }
        return msg;
    }

    /**
     * Append the info text, in braces, to the tag
     *
     * @param tag tag text
     * @param txt info text
     * @return String
     */
    public static String formatTag(String tag, String txt)
    {
        return tag + addBraces(txt);
    }

    /**
     * handle null or empty value
     *
     * @param txt text to check
     * @return txt or NA
     */
    public static String validator(String txt)
    {
        if (TextUtils.isEmpty(txt))
        {
            return "NA";
        }
        return txt;
    }

    /**
     * Join all the given stack trace elements
     *
     * @param elements array of Stack elements
     * @return String
     */
    public static String extractStackTrace(StackTraceElement[] elements)
    {
        StringBuilder stackTrace = new StringBuilder();
        if (elements == null)
        {
            return null;
        }
        for (int i = 0; i < elements.length; i++)
        {
            if (elements[i] != null)
            {
                stackTrace.append(" ");
                stackTrace.append(elements[i].toString());
            }
        }

        return stackTrace.toString();
    }

    /**
     * Get a portion of the stack trace
     *
     * @param elements array of Stack
     * @param n        number of elements to retrieve
     * @return String
     */
    public static String extractStackTrace(StackTraceElement[] elements, int n)
    {
        StringBuilder stackTrace = new StringBuilder();
        if (elements == null)
        {
            return null;
        }
        for (int i = 0; i < n && i < elements.length; i++)
        {
            if (elements[i] != null)
            {
                stackTrace.append(" ");
                stackTrace.append(elements[i].toString());
            }
        }

        return stackTrace.toString();
    }

    /**
     * @param str    : String text
     * @param subStr : String value to search for
     * @return Boolean , true if str contains subStr, ignoring case
     */
    public static boolean containsIgnoreCase(String str, String subStr)
    {
        Pattern pattern = Pattern.compile(Pattern.quote(subStr), Pattern.CASE_INSENSITIVE);
        return pattern.matcher(str).find();
    }

    public static String addBraces(String txt)
    {
        return "(" + txt + ")";
    }

    public static String addPipe(String txt)
    {
        return txt + " | ";
    }

    public static String addHyphen(String txt)
    {
        return txt + " - ";
    }

    public static String addColon(String txt)
    {
        return txt + " : ";
    }

}
