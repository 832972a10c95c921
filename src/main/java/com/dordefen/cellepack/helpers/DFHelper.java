package com.dordefen.cellepack.helpers;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses "df" output in one of three layouts, detected from the first line: two tables with a
 * header line, and a single-line summary.
 */
public class DFHelper {
    private static final int DF_CASE_1 = 1;
    private static final int DF_CASE_2 = 2;
    private static final int DF_CASE_3 = 3;
    private static final int DF_CASE_UNKNOWN = 0;

    private static final String DF_COMMAND = "df";

    /**
     * Types of one line of a df command
     */
    public static class DFElement {

        /**
         * df command mount point (i.e. /system, /data ...)
         */
        public String mountPoint;

        /**
         * total space in KB
         */
        public long totalSpaceKB;

        /**
         * free space in KB
         */
        public long freeSpaceKB;

        /**
         * used space in KB
         */
        public long usedSpaceKB;

        public int memoryCase;

        /**
         * dummy element op creation
         */
        protected DFElement() {
            mountPoint = null;
            totalSpaceKB = 0;
            freeSpaceKB = 0;
            usedSpaceKB = 0;
        }

        /**
         * ctor
         * @param mp mount point
         * @param tss total space size
         * @param uss used space size
         * @param fss free space size
         */
        protected DFElement(String mp, String tss, String uss, String fss, String bs, int dfCase) {
            mountPoint = mp;
                // A size token with no digits cleans to "" and the parse throws
                // NumberFormatException, which reaches the caller of extractElementFromDFLine.
                totalSpaceKB = parseSizeKb(tss, dfCase);
                freeSpaceKB = parseSizeKb(fss, dfCase);
                usedSpaceKB = parseSizeKb(uss, dfCase);
                Double.parseDouble(cleanSizeString(bs));

            memoryCase = dfCase;
        }
    }

    /**
     * df command output parsing case defines
     */
    private static final Pattern DF_LINE_HEADER_PATTERN_CASE_1 = Pattern.compile("Filesystem\\s+Size\\s+Used\\s+Free\\s+Blksize");

    private static final int DF_LINE_PARSE_CASE_1_GROUP_FILESYSTEM = 1;
    private static final int DF_LINE_PARSE_CASE_1_GROUP_SIZE = 2;
    private static final int DF_LINE_PARSE_CASE_1_GROUP_USED = 3;
    private static final int DF_LINE_PARSE_CASE_1_GROUP_FREE = 4;
    private static final int DF_LINE_PARSE_CASE_1_GROUP_BLKSIZE = 5;

    /**
     * Takes the first five whitespace-separated tokens; the header line matches too, so callers
     * must skip it.
     */
    private static final Pattern DF_LINE_PARSE_CASE_1 = Pattern.compile("(\\S+)\\s+" +
            "(\\S+)\\s+" +
            "(\\S+)\\s+" +
            "(\\S+)\\s+" +
            "(\\S+)");

    private static final Pattern DF_LINE_HEADER_PATTERN_CASE_2 = Pattern.compile("Filesystem\\s+1K-blocks\\s+Used\\s+Available\\s+Use%\\s+Mounted on");

    private static final int DF_LINE_PARSE_CASE_2_GROUP_FILESYSTEM = 1;
    private static final int DF_LINE_PARSE_CASE_2_GROUP_1KBLOCKS = 2;
    private static final int DF_LINE_PARSE_CASE_2_GROUP_USED = 3;
    private static final int DF_LINE_PARSE_CASE_2_GROUP_AVAILABLE = 4;
    private static final int DF_LINE_PARSE_CASE_2_GROUP_USE_PERCENT = 5;
    private static final int DF_LINE_PARSE_CASE_2_GROUP_USE_MOUNT_ON = 6;

    /**
     * Six tokens; a mount point containing spaces yields only its first word in group 6.
     */
    private static final Pattern DF_LINE_PARSE_CASE_2 = Pattern.compile("(\\S+)\\s+" +
            "(\\S+)\\s+" +
            "(\\S+)\\s+" +
            "(\\S+)\\s+" +
            "(\\S+)\\s+" +
            "(\\S+)");

    /**
     * The leading "/" sits outside group 1, so "/data: 2G total, ..." gives the mount point
     * "data".
     */
    private static final Pattern DF_LINE_PATTERN_CASE_3 = Pattern.compile("/(\\S+):\\s+" +
            "(\\S+)\\s+total,\\s+" +
            "(\\S+)\\s+used,\\s+" +
            "(\\S+)\\s+available\\s+\\(block size\\s+" +
            "(\\d+)\\)");

    private static final int DF_LINE_PARSE_CASE_3_GROUP_MOUNT_POINT = 1;
    private static final int DF_LINE_PARSE_CASE_3_GROUP_TOTAL = 2;
    private static final int DF_LINE_PARSE_CASE_3_GROUP_USED = 3;
    private static final int DF_LINE_PARSE_CASE_3_GROUP_AVAILABLE = 4;
    private static final int DF_LINE_PARSE_CASE_3_GROUP_BLKSIZE = 5;

    private static final String DF_LINE_SIZE_SUFFIX_GIGABYTE = "G";
    private static final String DF_LINE_SIZE_SUFFIX_MEGABYTE = "M";

    private static final String TAG = "DFHelper";

    /**
     * keeps only digits and dots of the given string
     * @param str string to modify
     * @return only digit values, "0" if str is null or empty
     */
    private static String cleanSizeString(String str)
    {
        if (str == null || TextUtils.isEmpty(str))
            return "0";

        // E.g. "1.5G" becomes "1.5" and "12%" becomes "12"; a token with no digits becomes "".
        return str.replaceAll("[^\\d.]", "");
    }

    /**
     * Builds an element from one data line only: the second line for cases 1 and 2, the single
     * line for case 3. Returns null for an empty list, an unknown layout or no match. Elements
     * must be Strings.
     */
    public static DFElement extractElementFromDFLine(ArrayList dfLines) {
        if (dfLines.isEmpty())
            return null;

        // try to guess the df version command
        switch (findDFFormat((String) dfLines.get(0))) {
            case DF_CASE_1: {

                if (dfLines.size() > 1) { // case 1 must have more that one line

                    Matcher m = DF_LINE_PARSE_CASE_1.matcher((CharSequence) dfLines.get(1));

                    if (m.find()) {
                        return new DFElement(m.group(DF_LINE_PARSE_CASE_1_GROUP_FILESYSTEM),
                                m.group(DF_LINE_PARSE_CASE_1_GROUP_SIZE),
                                m.group(DF_LINE_PARSE_CASE_1_GROUP_USED),
                                m.group(DF_LINE_PARSE_CASE_1_GROUP_FREE),
                                m.group(DF_LINE_PARSE_CASE_1_GROUP_BLKSIZE), DF_CASE_1);
                    }

                }

                break;
            }

            case DF_CASE_2: {

                if (dfLines.size() > 1) { // case 2 must have more that one line

                    Matcher m = DF_LINE_PARSE_CASE_2.matcher((CharSequence) dfLines.get(1));

                    if (m.find()) {
                        // Mount point comes from the last column; there is no block size column,
                        // and "" cleans to "0".
                        return new DFElement(m.group(DF_LINE_PARSE_CASE_2_GROUP_USE_MOUNT_ON),
                                m.group(DF_LINE_PARSE_CASE_2_GROUP_1KBLOCKS),
                                m.group(DF_LINE_PARSE_CASE_2_GROUP_USED),
                                m.group(DF_LINE_PARSE_CASE_2_GROUP_AVAILABLE),
                                "", DF_CASE_2);
                    }

                }

                break;
            }

            case DF_CASE_3: {

                // Case 3 has no header; a list of more than one line gives null even if the first
                // line matched.
                if (dfLines.size() == 1) { // df command case 3, must be one line

                    Matcher m = DF_LINE_PATTERN_CASE_3.matcher((CharSequence) dfLines.get(0));

                    if (m.find()) {
                        return new DFElement(m.group(DF_LINE_PARSE_CASE_3_GROUP_MOUNT_POINT),
                                m.group(DF_LINE_PARSE_CASE_3_GROUP_TOTAL),
                                m.group(DF_LINE_PARSE_CASE_3_GROUP_USED),
                                m.group(DF_LINE_PARSE_CASE_3_GROUP_AVAILABLE),
                                m.group(DF_LINE_PARSE_CASE_3_GROUP_BLKSIZE), DF_CASE_3);
                    }

                }

                break;
            }

            default:
                break;
        }

        return null;
    }

    /**
     * Header patterns are tried before the case 3 line pattern; find() lets each match anywhere in
     * the line.
     */
    private static int findDFFormat(String dfLine) {
        // could use Enum for return types

        Log.d(TAG, "df format: " + dfLine);

        Matcher case1Matcher = DF_LINE_HEADER_PATTERN_CASE_1.matcher(dfLine);
        Matcher case2Matcher = DF_LINE_HEADER_PATTERN_CASE_2.matcher(dfLine);

        Matcher case3Matcher = DF_LINE_PATTERN_CASE_3.matcher(dfLine);

        if (case1Matcher.find())
            return DF_CASE_1;
        if (case2Matcher.find())
            return DF_CASE_2;
        if (case3Matcher.find())
            return DF_CASE_3;

        return DF_CASE_UNKNOWN;
    }

    /**
     * checks if mount point exists at df command
     * @param mountPoint point to check in the command results
     * @return true if exists false otherwise (also if error at parsing df lines OR if cmd error)
     */
    public static boolean isMountPointInDF(String mountPoint) {
        String currentLine;
        Process df_process = null;
        BufferedReader mount_reader = null;

        int expressionCaptureGroupIndex = -1; // pattern mount point capture group number

        try {
            try {
                df_process = Runtime.getRuntime().exec(DF_COMMAND);

                // use the buffered for each line read (we won't stork everything in memory)
                mount_reader = new BufferedReader(new InputStreamReader(df_process.getInputStream()));

                // The first line alone decides the layout: every branch below clears
                // detectPattern or returns, so an unrecognised first line ends the search with
                // false.
                Pattern pattern = null; // define pattern later on, with the first df commands lines

                boolean detectPattern = true;

                while ((currentLine = mount_reader.readLine()) != null) {

                    if (detectPattern) { // first lines, search for df format

                        switch (findDFFormat(currentLine)) {
                            case DF_CASE_1:
                                pattern = DF_LINE_PARSE_CASE_1;
                                expressionCaptureGroupIndex = DF_LINE_PARSE_CASE_1_GROUP_FILESYSTEM;
                                // header line, holds no mount point
                                detectPattern = false;
                                continue;

                            case DF_CASE_2:
                                pattern = DF_LINE_PARSE_CASE_2;
                                expressionCaptureGroupIndex = DF_LINE_PARSE_CASE_2_GROUP_USE_MOUNT_ON;
                                // header line, holds no mount point
                                detectPattern = false;
                                continue;

                            case DF_CASE_3:
                                pattern = DF_LINE_PATTERN_CASE_3;
                                expressionCaptureGroupIndex = DF_LINE_PARSE_CASE_3_GROUP_MOUNT_POINT;
                                // The case 3 line is itself data, so it falls through and is
                                // matched below.
                                break;

                            case DF_CASE_UNKNOWN:
                            default:
                                // something went wrong, most propably df commands returned error
                                return false;
                        }

                        // first time
                        detectPattern = !detectPattern;
                    }

                    // Any exception on a line, such as one from a null mountPoint, only skips that
                    // line; the method then ends with false.
                    try {

                        // For case 3, mountPoint must omit the leading "/", since group 1 excludes
                        // it.
                        Matcher m = pattern.matcher(currentLine);

                        // check if match found and if match is what we search for
                        if (m.find() && mountPoint.equals(m.group(expressionCaptureGroupIndex))) {
                            Log.i(TAG, "found " + mountPoint + " in df");
                            return true;
                        }

                    } catch (Exception ignored) {}

                }

            } catch (IOException e) {
                Log.e(TAG, "isMountPointInDF: unable to run \"df\" command!");
            }
        }
        finally {
            // close stream
            if (mount_reader != null) {
                // This runs on every return, so df is destroyed even when a match stops reading
                // early.
                try {
                    mount_reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "unable to close input stream", e);
                }
            }

            if (df_process != null)
                df_process.destroy();
        }

        return false;
    }

    /**
     * Runs "df <options>" on the calling thread and returns its stdout lines; failures are logged
     * and leave the list empty or partial. A null dfOptions runs "df null".
     */
    public static ArrayList parseDFCMDLine(String dfOptions)
    {
        ArrayList dfLines = new ArrayList();
        try {
            new CollectingShellCommand(DF_COMMAND + " " + dfOptions, null, dfLines).run();
        } catch (Exception e) {
            Log.e(TAG, "parseDFCMDLine: error!", e);
        }
        return dfLines;
    }

    /**
     * Case 2 is taken as whole KB and not scaled; a value with a dot throws
     * NumberFormatException. Cases 1 and 3 are scaled by suffix. Any other case gives 0.
     */
    static long parseSizeKb(String str, int dfCase) {

        long rv = 0;
        String cleanStr = cleanSizeString(str);

        switch (dfCase){
            case DF_CASE_2:
                rv = Long.parseLong(cleanStr);
                break;
            // The suffix is looked for anywhere in the raw string, G before M: "1.5G" gives 1.5 ×
            // 1024 × 1024 = 1572864 KB, "512M" gives 524288, and no suffix is taken as KB.
            case DF_CASE_1:
            case DF_CASE_3: {
                double size = Double.parseDouble(cleanStr);
                // depends the suffix
                if (str.contains(DF_LINE_SIZE_SUFFIX_GIGABYTE)) {
                    // gigabytes
                    size *= 1024.0;
                    size *= 1024.0;
                }
                else if (str.contains(DF_LINE_SIZE_SUFFIX_MEGABYTE)) {
                    // megabytes
                    size *= 1024.0;
                }
                // Fractions of a KB are truncated.
                rv = (long) size;
                break;
            }
        }

        return rv;
    }
}
