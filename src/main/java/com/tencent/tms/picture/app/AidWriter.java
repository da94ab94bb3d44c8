/*
 * Runnable that writes the given aid string to a ".aid" file inside the "aid" cache directory when
 * run.
 */
package com.tencent.tms.picture.app;

import com.tencent.component.utils.FileUtil;

final class AidWriter implements Runnable
{
	final String aid;
	
	AidWriter(String aid)
	{
		this.aid = aid;
	}
	
	@Override
	public void run()
	{
		String filename = FileUtil.getCacheDir(AstApp.getInstance(), "aid", false) + '/' + ".aid";
		FileUtil.write(filename, aid);
	}
}
