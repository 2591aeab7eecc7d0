/*
 * Supplies AM and PM markers from the default locale's DateFormatSymbols and returns text
 * unchanged when asked to localize it.
 */
package app.calendar;

import java.text.DateFormatSymbols;

public final class DefaultAmPmSymbols implements AmPmSymbols {

    @Override
    public final String getAmString() {
        // Index 0 of getAmPmStrings is the AM marker and index 1 the PM marker; a new
        // DateFormatSymbols is built on each call, so a change of default locale is picked up.
        return new DateFormatSymbols().getAmPmStrings()[0];
    }

    @Override
    public final String getPmString() {
        return new DateFormatSymbols().getAmPmStrings()[1];
    }

    @Override
    public final String localizeAmPm(final String text) {
        return text;
    }

}
