/*
 * Exercises STTableHelper's row store directly. Rows of bytes are saved under a type, read back
 * with getDatas by type and a row limit, and removed by the ids getDatas returns alongside the
 * data. The singleton's table may already hold rows, so each test first counts the existing type-1
 * rows and indexes its new rows from that count. The first test checks save order, the limit, an
 * empty delete returning false, and deletion by id. The second checks that type-2 rows stay out of
 * type-1 reads.
 */
package com.tencent.tms.picture.model.st;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class STTableHelperTest {

	@Test
	public void rowsAreStoredReadInOrderAndDeleted() {
		STTableHelper st = STTableHelper.getInstance();
		STTableHelper.DataWrapper before = st.getDatas((byte) 1, 100);
		int existing = before.dataList.size();
		// Both save overloads are used, one row with an int type and a list with a byte type; all
		// three rows must land as type 1.
		st.save(1, new byte[] {1, 2});
		st.save((byte) 1, Arrays.asList(new byte[] {3}, new byte[] {4, 5, 6}));

		STTableHelper.DataWrapper all = st.getDatas((byte) 1, 100);
		assertEquals(existing + 3, all.dataList.size());
		assertArrayEquals(new byte[] {1, 2}, all.dataList.get(existing));
		assertArrayEquals(new byte[] {4, 5, 6}, all.dataList.get(existing + 2));
		// A limit of 1 returns one row even though at least three are stored.
		assertEquals(1, st.getDatas((byte) 1, 1).dataList.size());

		// Deleting the first of the new rows by its id leaves the other two.
		assertFalse(st.delete(Collections.<Long>emptyList()));
		// subList(existing, existing + 1) is the id of {1, 2}, the first of the new rows.
		st.delete(all.idList.subList(existing, existing + 1));
		STTableHelper.DataWrapper left = st.getDatas((byte) 1, 100);
		assertEquals(existing + 2, left.dataList.size());
		assertArrayEquals(new byte[] {3}, left.dataList.get(existing));
		// Ids are not renumbered after a delete: the row {3} keeps the id it had before.
		assertEquals(all.idList.get(existing + 1), left.idList.get(existing));
	}

	@Test
	public void rowsAreReadByTheirType() {
		STTableHelper st = STTableHelper.getInstance();
		int existing = st.getDatas((byte) 1, 100).dataList.size();
		st.save(2, new byte[] {7});
		st.save(1, new byte[] {8});

		STTableHelper.DataWrapper ones = st.getDatas((byte) 1, 100);
		assertEquals(existing + 1, ones.dataList.size());
		assertArrayEquals(new byte[] {8}, ones.dataList.get(existing));
		// Index 0 assumes no type-2 row was stored before this test.
		assertArrayEquals(new byte[] {7}, st.getDatas((byte) 2, 100).dataList.get(0));
	}
}
