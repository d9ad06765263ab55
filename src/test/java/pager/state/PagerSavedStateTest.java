package pager.state;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerSavedStateTest {
	@Test
	public void roundTripsThroughCreatorWithAndWithoutLoader() {
		ClassLoader own = PagerSavedState.class.getClassLoader();
		ClassLoader given = new ClassLoader(own) {};
		for (ClassLoader cl : new ClassLoader[] {given, null}) {
			Bundle adapter = new Bundle();
			adapter.putString("page", "two");
			PagerSavedState s = new PagerSavedState(new PagerSavedState(Bundle.EMPTY));
			s.position = 2;
			s.superParcelable = adapter;
			Parcel p = Parcel.obtain();
			s.writeToParcel(p, 0);
			p.setDataPosition(0);
			PagerSavedState r = (PagerSavedState) (cl == null ? PagerSavedState.CREATOR.createFromParcel(p)
					: ((Parcelable.ClassLoaderCreator<?>) PagerSavedState.CREATOR).createFromParcel(p, cl));
			p.recycle();
			assertEquals(2, r.position);
			assertEquals("two", ((Bundle) r.superParcelable).getString("page"));
			assertSame(cl == null ? own : cl, r.loader);
		}
	}
}
