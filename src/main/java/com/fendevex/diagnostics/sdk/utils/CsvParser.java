/*
 * Reads a whole CSV stream with opencsv into an array of rows, one String array per record,
 * decoding with the platform default charset.
 */
package com.fendevex.diagnostics.sdk.utils;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class CsvParser {

    public static String[][] parse(InputStream input) throws IOException {
        List<String[]> parsedList = new CSVReader(new InputStreamReader(input)).readAll();
        return parsedList.toArray(new String[parsedList.size()][]);
    }
}
