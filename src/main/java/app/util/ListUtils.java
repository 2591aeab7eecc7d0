package app.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers of the onboarding screens.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    // The items as the user's language shows them: each model's exchange(context, isFarsi).
    public static ArrayList filterByLocale(List items, Context context, boolean isFarsi) {
        if (items == null) {
            return null;
        }
        ArrayList result = new ArrayList(items.size());
        for (Object item : items) {
            result.add(((FileSource) item).exchange(context, isFarsi));
        }
        return result;
    }
}
