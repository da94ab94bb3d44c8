package com.tencent.tms.picture.model.setting;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.a;
import com.tencent.component.db.annotation.b;

@b(a = "AstSettingTable", b = 1)
public class AstSettingInfo {

	@a(a = KEY_ID, b = 3)
	public long id;

	/**
	 * Stored in column "key". SettingHelper.update filters on the literal "key", so the two must
	 * stay equal.
	 */
	@Column(a = KEY_NAME, c = true)
	public String mKey;

	@Column
	public String mValue;
	
	@Column
	public byte[] data;

	public static final String KEY_ID = "_id";

	public static final String KEY_NAME = "key";
}
