/*
 * File configuration for HTML logs: it swaps in an HtmlFileFormatter that uses the configured date
 * format and forces the html extension.
 */
package com.dordefen.bonsai.configurations;

import com.dordefen.bonsai.format.Formatter;
import com.dordefen.bonsai.format.HtmlFileFormatter;

public class HtmlFileConfiguration extends FileConfiguration {

    @Override
    Formatter createFormatter() {
        Formatter formatter = new HtmlFileFormatter();
        formatter.setDateFormat(getSimpleDateFormat());
        return formatter;
    }

    @Override
    public String getLogFileExtension() {
        // Ignores setLogFileExtension, so default generated names end in .html.
        return "html";
    }
}
