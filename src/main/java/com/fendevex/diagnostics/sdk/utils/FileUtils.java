/*
 * Gathers small file and process helpers that report failure through return values instead of
 * exceptions. readFirstLine reads one line of a file. runCommandSucceeds starts a command, drains
 * its error stream and judges success only from that text. It does so by passing the text to the
 * two private matchers, which test it against the lowercase phrase lists held in the static
 * fields.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.text.TextUtils;

import com.dordefen.bonsai.Bonsai;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class FileUtils
{
    /**
     * Phrases are stored lowercase because the matchers lowercase the error text before the
     * substring test, so an entry written with capitals would never match.
     */
    private static final ArrayList<String> PERMISSION_ERRORS = new ArrayList<>(Arrays.asList("permission denied"));
    private static final ArrayList<String> MISSING_FILE_ERRORS = new ArrayList<>(Arrays.asList("no such file or directory"));

    /**
     * Read a textual value from the file, as a single line, without throwing exception.
     */
    public static String readFirstLine(File file, boolean tryToGetFromSystem)
    {
        // Keeps this initial value if opening or reading throws; if the file opens but has no
        // lines, readLine returns null, so the caller gets null instead.
        String firstLine = "";
        try
        {
            FileInputStream fin = new FileInputStream(file);
            InputStreamReader inr = new InputStreamReader(fin);
            BufferedReader reader = new BufferedReader(inr);
            firstLine = reader.readLine();
            reader.close();
            inr.close();
            fin.close();
        }
        catch(Exception e)
        {
            Bonsai.e("FileHelper", "error", e);
        }

        return firstLine;
    }

    /**
     * Run a command using new Process, and returns whether the command ran succesfully, checks error stream.
     * @param command command to run
     * @return result - true if no error found, otherwise false
     */
    public static boolean runCommandSucceeds(String command)
    {
        BufferedReader errorReader = null;
        Process process = null;
        boolean ret = false;

        try
        {
            process = Runtime.getRuntime().exec(command);
            // Standard output is not read; closed, it can't fill up and block the command.
            process.getInputStream().close();
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder error = new StringBuilder();
            String line;

            // Collects every stderr line joined with no separator; the loop ends only when the
            // process closes its error stream, so this blocks until the command stops writing to
            // it.
            while ((line = errorReader.readLine()) != null)
            {
                error.append(line);
            }

            // Success is decided from the error text alone; the exit code is never checked, so a
            // command that fails without writing either listed phrase still counts as success.
            ret = true;

            // By operator precedence this reads (non-empty and missing-file) or permission-denied;
            // e.g. stderr "cat: /x: No such file or directory" lowercases to contain "no such file
            // or directory", so the result becomes false.
            if ((!TextUtils.isEmpty(error.toString()) && containsMissingFileError(error.toString())) || containsPermissionError(error.toString()))
            {
                ret = false;
            }
        }
        catch(IOException ex)
        {
            // Reached when exec or reading throws, leaving ret false.
            Bonsai.e("FileHelper", "error", ex);
        }
        finally
        {
            try
            {
                if (errorReader != null)
                    errorReader.close();
            }
            catch(IOException e)
            {
                Bonsai.e("FileHelper", "error", e);
            }

            // Destroying the process releases it even when reading stopped early on an exception.
            if (process != null)
                process.destroy();
        }

        return ret;
    }

    private static boolean containsMissingFileError(String error)
    {
        boolean isContain = false;

        for(int i = 0; i < MISSING_FILE_ERRORS.size(); i++)
        {
            String errorString = MISSING_FILE_ERRORS.get(i);

            if (error.toLowerCase().contains(errorString))
            {
                isContain = true;
                break;
            }
        }

        return isContain;
    }

    private static boolean containsPermissionError(String error)
    {
        boolean isContain = false;

        for(int i = 0; i < PERMISSION_ERRORS.size(); i++)
        {
            String errorString = PERMISSION_ERRORS.get(i);

            if (error.toLowerCase().contains(errorString))
            {
                isContain = true;
                break;
            }
        }

        return isContain;
    }
}
