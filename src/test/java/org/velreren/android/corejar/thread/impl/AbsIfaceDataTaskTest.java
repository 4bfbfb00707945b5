/*
 * Pins down how AbsIfaceDataTask reads JSON fields, using an IfaceInitLoginAppTask only as a
 * concrete subclass to call the inherited readers on; each test builds a small JSONObject and
 * checks what comes back for present, JSON-null, missing and unparseable keys.
 */
package org.velreren.android.corejar.thread.impl;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON reading rules every content-service reply goes through. */
@RunWith(RobolectricTestRunner.class)
public class AbsIfaceDataTaskTest {

	private final AbsIfaceDataTask task = new IfaceInitLoginAppTask();

	@Test
	public void readStringMasksJsonNullAndKeepsDefaultForMissingKey() throws Exception {
		JSONObject obj = new JSONObject("{\"a\":null,\"b\":\"x\"}");
		// A JSON null yields the empty string, not the default; only an absent key falls back to
		// "def".
		assertEquals("", task.readString(obj, "a", "def"));
		assertEquals("x", task.readString(obj, "b", "def"));
		assertEquals("def", task.readString(obj, "c", "def"));
	}

	@Test
	public void readIntGivesZeroForMissingKeyButDefaultForBadValue() throws Exception {
		JSONObject obj = new JSONObject("{\"n\":\"12\",\"bad\":\"x\"}");
		assertEquals(12, task.readInt(obj, "n", 7));
		// On a missing key readInt gives 0 while readIntAdjust gives the default, 7; both give the
		// default for "x".
		assertEquals(0, task.readInt(obj, "missing", 7));
		assertEquals(7, task.readInt(obj, "bad", 7));
		assertEquals(7, task.readIntAdjust(obj, "missing", 7));
	}
}
