/*
 * Turns an Android Intent into a JSONObject for inspection, recording its hash, action,
 * categories, data, component and flags. A static table, filled once at class load, maps flag
 * values to their constant names. dump tests the intent's flag word against every key in that
 * table and lists the names of the bits that are set. dumpFlags skips null intents and passes the
 * raw flag word on to logFlags.
 */
package com.dordefen.bonsai.utils;

import android.content.Intent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentUtils

{

    /**
     * Keyed by the flag's integer value, so a bitwise AND with an intent's flag word shows whether
     * that flag is set.
     */
    private static final HashMap<Integer, String> flagNames = new HashMap<Integer, String>();

    static
    {
        flagNames.put(Intent.FLAG_ACTIVITY_SINGLE_TOP, "FLAG_ACTIVITY_SINGLE_TOP");
        flagNames.put(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT, "FLAG_ACTIVITY_BROUGHT_TO_FRONT");
        flagNames.put(Intent.FLAG_ACTIVITY_CLEAR_TOP, "FLAG_ACTIVITY_CLEAR_TOP");
        flagNames.put(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, "FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS");
        flagNames.put(Intent.FLAG_ACTIVITY_FORWARD_RESULT, "FLAG_ACTIVITY_FORWARD_RESULT");
        flagNames.put(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, "FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY");
        flagNames.put(Intent.FLAG_ACTIVITY_MULTIPLE_TASK, "FLAG_ACTIVITY_MULTIPLE_TASK");
        flagNames.put(Intent.FLAG_ACTIVITY_NEW_TASK, "FLAG_ACTIVITY_NEW_TASK");
        flagNames.put(Intent.FLAG_ACTIVITY_NO_ANIMATION, "FLAG_ACTIVITY_NO_ANIMATION");
        flagNames.put(Intent.FLAG_ACTIVITY_NO_HISTORY, "FLAG_ACTIVITY_NO_HISTORY");
        flagNames.put(Intent.FLAG_ACTIVITY_NO_USER_ACTION, "FLAG_ACTIVITY_NO_USER_ACTION");
        flagNames.put(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP, "FLAG_ACTIVITY_PREVIOUS_IS_TOP");
        flagNames.put(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, "FLAG_ACTIVITY_REORDER_TO_FRONT");
        flagNames.put(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, "FLAG_ACTIVITY_RESET_TASK_IF_NEEDED");
        flagNames.put(Intent.FLAG_DEBUG_LOG_RESOLUTION, "FLAG_DEBUG_LOG_RESOLUTION");
        flagNames.put(Intent.FLAG_FROM_BACKGROUND, "FLAG_FROM_BACKGROUND");
        flagNames.put(Intent.FLAG_GRANT_READ_URI_PERMISSION, "FLAG_GRANT_READ_URI_PERMISSION");
        flagNames.put(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, "FLAG_GRANT_WRITE_URI_PERMISSION");
        flagNames.put(Intent.FLAG_RECEIVER_REGISTERED_ONLY, "FLAG_RECEIVER_REGISTERED_ONLY");
        flagNames.put(Intent.FLAG_RECEIVER_REPLACE_PENDING, "FLAG_RECEIVER_REPLACE_PENDING");
        flagNames.put(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, "FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET");
    }

    private final String logTag = "IntentUtils";


    public static JSONObject dump(Intent intent) throws JSONException
    {
        JSONObject dumpResult = new JSONObject();

        // The hex hashCode labels the dump so that entries for the same Intent object can be
        // matched.
        dumpResult.put("Intent", Integer.toHexString(intent.hashCode()));
        dumpResult.put("Action", intent.getAction());

        // getCategories and getDataString can return null, and org.json removes the key when it is
        // given a null value, so Category and Data may be absent from the result.
        dumpResult.put("Category", intent.getCategories());
        dumpResult.put("Data", intent.getDataString());

        if (intent.getComponent() != null)
        {
            dumpResult.put("Component", intent.getComponent().getPackageName() + "/" + intent.getComponent().getClassName());
        }

        int flags = intent.getFlags();

        JSONObject flagsObj = new JSONObject();
        // The binary text shows every set bit with leading zeros dropped. For example, flags
        // 0x10000000 (FLAG_ACTIVITY_NEW_TASK) give "1" followed by 28 zeros.
        flagsObj.put("int", Integer.toBinaryString(flags));

        JSONArray names = new JSONArray();

        // Bits that are not in the table appear only in the binary string. The order of names
        // follows HashMap iteration, so it is not fixed.
        for (int entry : IntentUtils.flagNames.keySet())
        {
            if ((flags & entry) != 0)
            {
                names.put(IntentUtils.flagNames.get(entry));
            }
        }

        flagsObj.put("names", names);

        dumpResult.put("Flags", flagsObj);

        return dumpResult;
    }

    public static void dumpFlags(String tag, Intent intent)
    {
        // A null intent is ignored instead of raising an exception.
        if (intent == null)
        {
            return;
        }
        logFlags(tag, intent.getFlags());
    }

    private static void logFlags(String tag, int flags)
    {

    }
}
