/*
 * Configuration for the overlay logger: init() applies the overlay severity default, and the
 * lazily created formatter is an OverlayFormatter.
 */
package com.dordefen.bonsai.configurations;

import com.dordefen.bonsai.format.Formatter;
import com.dordefen.bonsai.format.OverlayFormatter;
import com.dordefen.bonsai.loggers.LoggerConstants;

public class OverlayConfiguration extends AbstractConfiguration<OverlayConfiguration> {

    @Override
    public void init() {
        severityLevel = LoggerConstants.OVERLAY_SEVERITY_LEVEL;
    }

    @Override
    Formatter createFormatter() {
        return new OverlayFormatter();
    }
}
