/*
 * Checks the entry-set iterator of WeakValueHashMap: asking hasNext more than once must not skip
 * entries, and remove after a hasNext call must remove the entry that next returned.
 */
package com.tencent.component.utils.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WeakValueHashMapTest {

	@Test
	public void theEntryIteratorPairsNextAndRemoveWhateverHasNextIsAsked() {
		String[] values = { "one", "two", "three" };
		WeakValueHashMap map = new WeakValueHashMap();
		for (String value : values) {
			map.put(value.toUpperCase(), value);
		}

		HashSet<Object> seen = new HashSet<Object>();
		Iterator iterator = map.entrySet().iterator();
		// hasNext is called twice per step; if it moved the iterator on, fewer than three keys
		// would be seen.
		while (iterator.hasNext() && iterator.hasNext()) {
			seen.add(((Map.Entry) iterator.next()).getKey());
		}
		assertEquals(3, seen.size());

		iterator = map.entrySet().iterator();
		Object removed = ((Map.Entry) iterator.next()).getKey();
		// This hasNext call comes between next and remove, so remove must still act on the key
		// taken by next.
		assertTrue(iterator.hasNext());
		iterator.remove();
		assertFalse(map.containsKey(removed));
		assertEquals(2, map.size());
	}
}
