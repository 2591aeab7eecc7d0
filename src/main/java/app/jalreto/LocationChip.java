/*
 * A selectable location chip built from a server LocationModel or from a few explicit values. It
 * draws in single mode with location resources and shows its title as text. Two chips are equal
 * when their guids match.
 */
package app.jalreto;

import android.text.TextUtils;

import com.jaltetec.didgah.chipsview.Chip;
import com.jaltetec.didgah.chipsview.ChipMode;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.jalreto.model.LocationModel;

public final class LocationChip extends Chip
{
    /**
     * These are set only by the model constructor; the six-argument constructor leaves them null,
     * false or 0.
     */
    public AccessType accessType;
    public String address;
    public boolean active;
    public final Double latitude;
    public final LocationType locationType;
    public final Double longitude;
    public final boolean hasAttachment;
    public final String guid;
    public final String title;
    public int order;
    public OverlappingTime overlappingTime;
    public int readAccessInCalendar;

    // the JSON reader's creator: the stored chip's fields are then set from the JSON
    private LocationChip()
    {
        this(null, null, null, null, null, false);
    }

    /**
     * Sets every final field itself instead of chaining to the six-argument constructor. Type
     * codes are converted through each enum's get.
     */
    public LocationChip(final LocationModel locationModel)
    {
        guid = locationModel.Guid;
        title = locationModel.Title;
        address = locationModel.Address;
        locationType = LocationType.get(locationModel.LocationType);
        accessType = AccessType.get(locationModel.AccessType);
        latitude = locationModel.Latitude;
        longitude = locationModel.Longitude;
        active = locationModel.Active;
        hasAttachment = locationModel.HasAttachment;
        order = locationModel.Order;
        overlappingTime = OverlappingTime.get(locationModel.OverlappingTime);
        readAccessInCalendar = locationModel.ReadAccessInCalendar;
    }

    @Override // com.jaltetec.didgah.chipsview.Chip
    public final int getBackgroundResId()
    {
        return R.drawable.chip_background_location;
    }

    @Override // com.jaltetec.didgah.chipsview.Chip
    public final ChipMode getChipMode()
    {
        return ChipMode.SINGLE;
    }

    @Override // com.jaltetec.didgah.chipsview.Chip
    public final int getDropdownIconResId()
    {
        return R.drawable.ic_dropdown_location;
    }

    @Override // com.jaltetec.didgah.chipsview.Chip
    public final String getText()
    {
        return title;
    }

    @Override // java.lang.Object
    public final boolean equals(final Object obj)
    {
        // Uses TextUtils.equals, so two chips whose guids are both null count as equal.
        return (obj instanceof LocationChip) && TextUtils.equals(guid, ((LocationChip) obj).guid);
    }

    /**
     * Both coordinates must be present and nonzero. For example, latitude 35.7 with longitude 0.0
     * gives false.
     */
    public final boolean hasCoordinates()
    {
        return latitude != null && longitude != null && latitude.doubleValue() != 0.0d && longitude.doubleValue() != 0.0d;
    }

    /**
     * Sets only the six final fields; access type, address, overlapping time, active, order and
     * read access keep their defaults.
     */
    public LocationChip(final String str, final String str2, final LocationType locationType, final Double d, final Double d2, final boolean z)
    {
        this.guid = str;
        this.title = str2;
        this.locationType = locationType;
        this.latitude = d;
        this.longitude = d2;
        this.hasAttachment = z;
    }
}
