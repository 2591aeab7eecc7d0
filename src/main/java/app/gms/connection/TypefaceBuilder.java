package app.gms.connection;

import app.galrador.Logger2;
import app.task.ExceptionListener;
import app.task.TaskException;

/**
 * Callback of the holiday occasions download: the loader stores the result itself, so only a
 * failure is reported here, to the log.
 */
public final class TypefaceBuilder implements ExceptionListener {

    public final int kind;

    public TypefaceBuilder(int kind) {
        this.kind = kind;
    }

    @Override
    public void onExceptionOccurred(int type, TaskException exception) {
        Logger2.getInstance().logException("CalendarDataLoader.getHolidayOccasions()", exception);
    }
}
