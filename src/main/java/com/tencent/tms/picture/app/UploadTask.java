package com.tencent.tms.picture.app;

import com.tencent.beacon.event.EventUploader;

/**
 * Started in the background by Global.init: uploads the analytics events stored by earlier runs.
 */
final class UploadTask implements Runnable
{
	@Override
	public void run()
	{
		EventUploader.uploadDbEvents(false);
	}
}
