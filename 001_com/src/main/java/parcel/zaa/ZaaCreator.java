/*
 * Rebuilds a zaa object from a SafeParcel-encoded Parcel. It reads the object header to find the
 * end position, then loops over the fields. Field 1 is the int version code, field 2 is a nested
 * StringToIntConverter, and any other id is skipped. A field that is absent keeps its default of 0
 * or null.
 */
package parcel.zaa;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

public final class ZaaCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    StringToIntConverter converter = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if (fieldId != 1) {
        if (fieldId != 2) {
          SafeParcelReader.skipUnknownField(parcel, header);
        } else {
          converter = SafeParcelReader.createParcelable(parcel, header, StringToIntConverter.CREATOR);
        } 
      } else {
        versionCode = SafeParcelReader.readInt(parcel, header);
      } 
    } 
    // Checks that reading stopped exactly at the end position taken from the header.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zaa(versionCode, converter);
  }
  
  @Override
  public final Object[] newArray(int size) {
    return new zaa[size];
  }
}
