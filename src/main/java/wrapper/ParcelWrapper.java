/*
 * Boxes one arbitrary object so it can travel as a Parcelable. writeToParcel hands the value to
 * Parcel.writeValue, and CREATOR rebuilds a wrapper from Parcel.readValue, so a value survives the
 * trip only if writeValue supports its type; unwrap returns whatever was boxed.
 */
package wrapper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries any value a Parcel can write across the binder; unwrap gives it back on the other side.
 */
public final class ParcelWrapper implements Parcelable {
    public static final Creator<ParcelWrapper> CREATOR = new Creator<ParcelWrapper>() {
        @Override
        public ParcelWrapper createFromParcel(Parcel in) {
            // readValue is given this class's loader so that custom Parcelable or Serializable
            // values can be resolved on the reading side.
            return new ParcelWrapper(in.readValue(ParcelWrapper.class.getClassLoader()));
        }

        @Override
        public ParcelWrapper[] newArray(int size) {
            return new ParcelWrapper[size];
        }
    };
    private final Object value;

    private ParcelWrapper(Object value) {
        this.value = value;
    }

    public static ParcelWrapper wrap(Object value) {
        return new ParcelWrapper(value);
    }

    public Object unwrap() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(value);
    }
}
