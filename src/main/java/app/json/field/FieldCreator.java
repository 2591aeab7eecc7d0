/*
 * Rebuilds a FastJsonResponse.Field from a Parcel by reading tagged fields up to the object's end
 * position and passing them to the Field constructor; newArray supplies typed arrays for the
 * Parcelable contract.
 */
package app.json.field;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.response.FastJsonResponse;

import app.remote.DownloadCallback;

public final class FieldCreator implements Parcelable.Creator<FastJsonResponse.Field<?, ?>> {
    @Override
    public final FastJsonResponse.Field<?, ?> createFromParcel(Parcel parcel) {
        // The returned position bounds the read loop and is passed again to the check after it.
        int validateObjectHeader = DownloadCallback.organizerType(parcel);
        // Fields never present in the parcel keep these defaults of 0, false or null.
        int i = 0;
        zaa converter = null;
        String outputFieldName = null;
        boolean outputFieldType = false;
        int outputFieldId = 0;
        boolean concreteType = false;
        String concreteTypeName = null;
        int typeOutArray = 0;
        int typeOut = 0;
        int typeInArray = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // The low 16 bits of each header pick the field id, and id N fills the Nth constructor
            // argument; ids 1, 2, 4 and 7 are read as ints, 3 and 5 as booleans, 6 and 8 as
            // strings, and 9 as a parcelable.
            switch ((char) readHeader) {
                case 1:
                    typeInArray = DownloadCallback.hasAttachment(parcel, readHeader);
                    break;
                case 2:
                    typeOutArray = DownloadCallback.hasAttachment(parcel, readHeader);
                    break;
                case 3:
                    concreteType = DownloadCallback.priorityId(parcel, readHeader);
                    break;
                case 4:
                    typeOut = DownloadCallback.hasAttachment(parcel, readHeader);
                    break;
                case 5:
                    outputFieldType = DownloadCallback.priorityId(parcel, readHeader);
                    break;
                case 6:
                    outputFieldName = DownloadCallback.readString(parcel, readHeader);
                    break;
                case 7:
                    i = DownloadCallback.hasAttachment(parcel, readHeader);
                    break;
                case '\b':
                    concreteTypeName = DownloadCallback.readString(parcel, readHeader);
                    break;
                case '\t':
                    converter = (zaa) DownloadCallback.readParcelable(parcel, readHeader, zaa.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, so extra fields do not stop the read.
                    DownloadCallback.skipField(parcel, readHeader);
                    break;
            }
        }
        DownloadCallback.validateEnd(parcel, validateObjectHeader);
        return new FastJsonResponse.Field<>(typeInArray, typeOutArray, concreteType, typeOut, outputFieldType, outputFieldName, i, concreteTypeName, converter);
    }

    @Override
    public final FastJsonResponse.Field<?, ?>[] newArray(int size) {
        return new FastJsonResponse.Field[size];
    }
}
