/*
 * Build stages: Global.init chooses one, and buildQua maps each to the report key's type field.
 */
package com.tencent.tms.picture.app;

enum AppStatus {
	DEV,
	GRAY,
	OFFICIAL
}
