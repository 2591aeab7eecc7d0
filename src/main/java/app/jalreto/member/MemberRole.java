/*
 * Member roles with localized titles taken from the role_titles array by ordinal. The array must
 * follow declaration order, and a null context gives an empty title.
 */
package app.jalreto.member;

import android.content.Context;

import com.jaltetec.didgah.organizer.R;

public enum MemberRole {

    MEMBER, SECRETARY, DE_ACTIVE_MEMBER, OWNER;

    public String getTitle(Context context) {
        if (context == null)
            return "";

        String[] rolesArray = context.getResources().getStringArray(R.array.role_titles);
        return rolesArray[this.ordinal()];
    }

    public static MemberRole getDefaultValue() {
        return MEMBER;
    }
}
