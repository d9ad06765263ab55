/*
 * Parcelable saved state holding a pager position and a nested parcelable. writeToParcel writes
 * the base fields, then position, then the nested state, and the parcel constructor reads them
 * back in that same order.
 */
package pager.state;

import android.os.Parcel;
import android.os.Parcelable;

import savedstate.SavedStateBase;

public final class PagerSavedState extends SavedStateBase {
	public static final Parcelable.Creator<PagerSavedState> CREATOR = new SavedStateCreator(12);

	public int position;
	public Parcelable superParcelable;
	public ClassLoader loader;

	public PagerSavedState(Parcelable parcelable) {
		super(parcelable);
	}

	public PagerSavedState(Parcel parcel, ClassLoader classLoader) {
		super(parcel, classLoader);
		// Without a given loader, this class's loader is used so the nested parcelable can still
		// be rebuilt.
		if (classLoader == null) classLoader = PagerSavedState.class.getClassLoader();
		position = parcel.readInt();
		superParcelable = parcel.readParcelable(classLoader);
		loader = classLoader;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(position);
		out.writeParcelable(superParcelable, flags);
	}

	@Override
	public final String toString() {
		return "FragmentPager.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " position=" + position + "}";
	}
}
