/*
 * Chip model for one invitee that shows displayName as its text and picks its background and
 * dropdown icon drawables from the owner type. getChipMode always returns SINGLE, so any type
 * other than PERSON and RELATED_ORGANIZATION_PEOPLE falls back to the shared single-chip drawables
 * from ChipResources. equals compares personKey against another chip's personKey or a member's
 * guid.
 */
package app.jalreto.member;

import android.text.TextUtils;

import com.jaltetec.didgah.chipsview.ChipMode;
import com.jaltetec.didgah.chipsview.Chip;
import com.jaltetec.didgah.chipsview.ChipResources;
import com.jaltetec.didgah.organizer.R;

public final class InviteeChip extends Chip {

    public String personKey;
    public String displayName;
    public String email;
    public OwnerType type;
    public MemberRole organization;
    public PresenceType role;
    public String description;

    @Override
    public ChipMode getChipMode() {
        return ChipMode.SINGLE;
    }

    @Override
    public String getText() {
        return this.displayName;
    }

    @Override
    public int getBackgroundResId() {
        // Any other type, null included, falls through to the mode-based default.
        if (this.type == OwnerType.PERSON) {
            return R.drawable.chip_background_invitee_person;
        } else if (this.type == OwnerType.RELATED_ORGANIZATION_PEOPLE) {
            return R.drawable.chip_background_invitee_related_organization_people;
        }

        // With SINGLE mode this yields ChipResources.chip_background.
        final ChipMode chipMode = this.getChipMode();
        if (chipMode != null) {
            switch (chipMode) {
                case SINGLE:
                    return ChipResources.chip_background;
                case GROUP:
                    return ChipResources.chip_group_background;
            }
        }
        return 0;
    }

    @Override
    public int getDropdownIconResId() {
        if (this.type == OwnerType.PERSON) {
            return R.drawable.ic_dropdown_invitee_person;
        } else if (this.type == OwnerType.RELATED_ORGANIZATION_PEOPLE) {
            return R.drawable.ic_dropdown_invitee_related_organization_people;
        }

        // With SINGLE mode this yields ChipResources.ic_person_chips.
        final ChipMode chipMode = this.getChipMode();
        if (chipMode != null) {
            switch (chipMode) {
                case SINGLE:
                    return ChipResources.ic_person_chips;
                case GROUP:
                    return ChipResources.ic_group_chips;
            }
        }
        return 0;
    }

    /**
     * Matches a JalretoMember by guid or another chip by personKey, so a chip can be looked up
     * among members. Two null keys compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        final String ownerKey = this.personKey;
        if (obj instanceof JalretoMember)
            return TextUtils.equals(ownerKey, ((JalretoMember) obj).guid);
        else if (obj instanceof InviteeChip)
            return TextUtils.equals(ownerKey, ((InviteeChip) obj).personKey);
        // Objects of any other type, null included, are never equal to a chip.
        return false;
    }
}
