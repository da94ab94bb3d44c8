/*
 * Checks that the wallpaper cache rebuilds a table whose recorded version is old. The test writes
 * a wallpaper table with one row, id 999, into the default database and records version 4 for it
 * in table_version. It then asks PictureListManager for the picture list and waits for picture 301
 * from the server. The old row must be gone, the server's three groups present, and the first
 * picture must have show index 0 and a positive publish time.
 */
package com.tencent.tms.picture.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.business.image.PictureListManager;
import com.tencent.tms.picture.model.picture.PictureBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheUpgradeListenerTest {

	@Rule
	public StandInServerRule rule = new StandInServerRule();

	@Test
	public void olderWallpaperTableIsDroppedAndMadeAgain() throws Exception {
		// The cache as version 4 of the wallpaper table left it: no show_id column, one stale row.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				AstApp.getInstance().getDatabasePath("default"), null);
		// The rows are written before any list request, so the cache meets the older table when it
		// first opens it.
		old.execSQL("CREATE TABLE wallpaper (_id INTEGER PRIMARY KEY, mGroupId INTEGER, mSummary TEXT)");
		old.execSQL("INSERT INTO wallpaper (_id, mGroupId, mSummary) VALUES (999, 9, 'stale')");
		// IF NOT EXISTS and INSERT OR REPLACE make these lines work whether or not table_version
		// already exists.
		old.execSQL("CREATE TABLE IF NOT EXISTS table_version (name TEXT PRIMARY KEY, version INTEGER)");
		old.execSQL("INSERT OR REPLACE INTO table_version (name, version) VALUES ('wallpaper', 4)");
		old.close();

		PictureListManager.getInstance().requestPictureList();
		// The list arrives asynchronously; picture 301 being findable is the sign that the rebuilt
		// table has been filled.
		Waits.until(() -> PictureListManager.getInstance().findPictureById(301) != null);

		assertNull(PictureListManager.getInstance().findPictureById(999));
		// Three groups, matching the three groups the server's list response carries.
		assertEquals(3, PictureListManager.getInstance().getGroupedPictures().size());
		PictureBean first = PictureListManager.getInstance().getGroupedPictures().get(0).get(0);
		assertEquals(301, first.mId);
		assertEquals(0, first.mShowIndex);
		assertTrue(first.mPublishTime > 0);
	}
}
