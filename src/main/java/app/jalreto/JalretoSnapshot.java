/*
 * Serializable holder for a jalreto's title, start time, rule, attendees and exceptions.
 */
package app.jalreto;

import java.io.Serializable;
import java.util.List;

public final class JalretoSnapshot implements Serializable
{
    public List attendees;
    public List exceptions;
    public RecurrenceRule rule;
    public String title;
    public long startTime;
}
