/*
 * Checks that a ShareBean keeps its fields across a Parcel, except rpage, and that its action
 * defaults to the same value the int constructor takes.
 */
package org.velreren.android.corejar.deliver.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.utils.ResourcesTool;

/** A ShareBean crosses a Parcel field for field; its action carries the share module bits. */
@RunWith(RobolectricTestRunner.class)
public class ShareBeanTest {

	@Test
	public void roundTripsThroughAParcel() {
		// Initialised before the bean is built, since the default picture id it holds is asserted
		// positive.
		ResourcesTool.init(RuntimeEnvironment.getApplication());
		ShareBean bean = new ShareBean();
		assertEquals(0x1800064, bean.mAction);
		assertEquals(0x1800064, new ShareBean(0x1800064).mAction);
		assertTrue(bean.getDfPicId() > 0);
		bean.setChannelType(3);
		bean.setTitle("第1集");
		// A null description stays null after the round trip.
		bean.setDes(null);
		bean.setIs_zb(1);
		bean.setLandscape(true);
		bean.setWbText("看这个");
		bean.setR1("r1");
		bean.setRpage("player");

		Parcel parcel = Parcel.obtain();
		bean.writeToParcel(parcel, 0);
		// The position is rewound to 0 so that CREATOR reads from the start of what was written.
		parcel.setDataPosition(0);
		ShareBean copy = ShareBean.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		assertEquals(3, copy.getChannelType());
		assertEquals("第1集", copy.getTitle());
		assertNull(copy.getDes());
		// The URL was never set and comes back as "".
		assertEquals("", copy.getUrl());
		assertEquals(bean.getDfPicId(), copy.getDfPicId());
		assertEquals(1, copy.getIs_zb());
		assertTrue(copy.isLandscape());
		assertEquals("看这个", copy.getWbText());
		assertEquals("r1", copy.getR1());
		// not part of the parcel
		assertNull(copy.getRpage());
	}
}
