/*
 * Settings row in AstSettingTable: a string value and a byte array stored under a key column
 * declared unique. SettingHelper reads and writes only the key and the value.
 */
package com.tencent.tms.picture.model.setting;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Id;
import com.tencent.component.db.annotation.Table;

@Table(name = "AstSettingTable", version = 1)
public class AstSettingInfo {

	@Id(column = KEY_ID, strategy = 3)
	public long id;

	@Column(name = KEY_NAME, unique = true)
	public String mKey;

	@Column
	public String mValue;
	
	@Column
	public byte[] data;

	public static final String KEY_ID = "_id";

	public static final String KEY_NAME = "key";
}
