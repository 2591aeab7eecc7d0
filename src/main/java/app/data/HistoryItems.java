package app.data;

import java.util.ArrayList;

/**
 * The rows of the change-history list: a header per release followed by the release itself.
 */
public class HistoryItems extends ArrayList<Object>
{
}
