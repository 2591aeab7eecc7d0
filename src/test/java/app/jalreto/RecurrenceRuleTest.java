/*
 * Checks RecurrenceRule against a server RuleModel built by weekly(): reading frequency and times,
 * sending the rule back through toModel, fixing an end that lies before the start, and equality.
 * Runs under Robolectric.
 */
package app.jalreto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.jaltetec.organizer.jalreto.model.RuleModel;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's recurrence rule as the meeting form reads and sends it. */
@RunWith(RobolectricTestRunner.class)
public class RecurrenceRuleTest {

    /**
     * Weekly on Monday and Wednesday, four occurrences, 10:00 to 11:30; the first test shows that
     * Frequence 2 reads as WEEKLY.
     */
    private static RuleModel weekly() {
        RuleModel model = new RuleModel();
        model.Frequence = 2;
        model.Interval = 1;
        model.WeekDays = new int[]{Calendar.MONDAY, Calendar.WEDNESDAY};
        model.OccurrencesCount = 4;
        model.StartDate = "2026-03-02T00:00:00";
        model.StartTime = "10:00:00";
        model.EndTime = "11:30:00";
        model.String = "FREQ=WEEKLY;BYDAY=MO,WE;COUNT=4";
        return model;
    }

    @Test
    public void readsTheServerRuleAndSendsItBack() {
        RecurrenceRule rule = new RecurrenceRule(weekly());
        assertEquals(RecurrenceFrequency.WEEKLY, rule.frequency);
        // 11:30 minus 10:00 is 90 minutes, 5,400,000 ms.
        assertEquals(90 * 60000L, rule.endTime - rule.startTime);
        // the server's times are its local time (Asia/Tehran): 10:00 there today
        Calendar start = Calendar.getInstance(host.ServerStandIn.ZONE);
        start.setTimeInMillis(rule.startTime);
        // The start lands on today's date in the server's zone rather than on StartDate, while the
        // hour is still 10.
        assertEquals(Calendar.getInstance(host.ServerStandIn.ZONE).get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, start.get(Calendar.HOUR_OF_DAY));

        RuleModel sent = rule.toModel();
        assertEquals(Integer.valueOf(2), sent.Frequence);
        assertEquals(Integer.valueOf(4), sent.OccurrencesCount);
        assertArrayEquals(new int[]{Calendar.MONDAY, Calendar.WEDNESDAY}, sent.WeekDays);
        // Only the first eight characters, HH:mm:ss, are compared, so any suffix after the seconds
        // does not affect the check.
        assertEquals("10:00:00", sent.StartTime.substring(0, 8));
        assertEquals("2026-03-02", sent.StartDate.substring(0, 10));
        assertNull("an open rule has no end date", sent.EndDate);
    }

    @Test
    public void anEndBeforeTheStartBecomesHalfAnHourAfterIt() {
        RuleModel model = weekly();
        model.EndTime = "09:00:00";
        RecurrenceRule rule = new RecurrenceRule(model);
        assertEquals(30 * 60000L, rule.endTime - rule.startTime);
    }

    /**
     * A null WeekDays is sent as an array of length 0. Two rules with different start times
     * compare equal while their rule text matches, and stop being equal once that text differs.
     */
    @Test
    public void missingWeekDaysAreSentAsAnEmptyListAndEqualityFollowsTheRuleText() {
        RuleModel model = weekly();
        model.WeekDays = null;
        RecurrenceRule rule = new RecurrenceRule(model);
        assertEquals(0, rule.toModel().WeekDays.length);

        RuleModel other = weekly();
        other.StartTime = "15:00:00";
        assertEquals(rule, new RecurrenceRule(other));
        other.String = "FREQ=DAILY;COUNT=4";
        assertNotEquals(rule, new RecurrenceRule(other));
    }
}
