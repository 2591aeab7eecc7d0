/*
 * Immutable, serializable description of one sheet action: an id plus icon and title resource ids.
 */
package app.dialog;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ActionItem implements Serializable {

    public final int id;
    public final int iconRes;
    public final int titleRes;

    public ActionItem(int id, int iconRes, int titleRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    /**
     * Equality uses the id alone; the constant hash stays consistent with that, so hash
     * collections end up comparing ids.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ActionItem && this.id == ((ActionItem) obj).id;
    }

    @Override
    public final int hashCode() {
        return 0;
    }
}
