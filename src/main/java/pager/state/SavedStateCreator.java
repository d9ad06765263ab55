/*
 * Creates saved states from a Parcel according to the type number given at construction. Only type
 * 12 is handled, and any other type throws from both createFromParcel and newArray. The loaderless
 * createFromParcel passes a null loader.
 */
package pager.state;

import android.os.Parcel;
import android.os.Parcelable;

/** Creator whose type number picks the class it creates: 12 is PagerSavedState. */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
	private final int type;

	public SavedStateCreator(int type) {
		this.type = type;
	}

	@Override
	public Object createFromParcel(Parcel in, ClassLoader loader) {
		switch (type) {
		case 12:
			return new PagerSavedState(in, loader);
		default:
			throw new IllegalStateException("unknown type " + type);
		}
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return createFromParcel(in, null);
	}

	@Override
	public Object[] newArray(int size) {
		switch (type) {
		case 12:
			return new PagerSavedState[size];
		default:
			throw new IllegalStateException("unknown type " + type);
		}
	}
}
