package com.fendevex.diagnostics.sdk.utils;

import a.a.a.a.b_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class CsvParser {

    /**
     * Decodes with the platform default charset; each parsed row keeps its own length.
     */
    public static String[][] parse(InputStream input) throws IOException {
        List<String[]> parsedList = new b_2(new InputStreamReader(input)).a();
        return parsedList.toArray(new String[parsedList.size()][]);
    }
}
