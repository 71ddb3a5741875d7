package com.lorridor.finance.home.data;

/**
 * The unit of work handed to the slide refresh task (core.tools.RefreshSlidesService).
 */
public class QuoteGroup {
}
