/*
 * Contract for AM and PM marker strings and for localizing text that contains them.
 */
package app.calendar;

public interface AmPmSymbols {

    String getAmString();

    String getPmString();

    String localizeAmPm(final String text);
}
