/*
 * Handler whose only handled message code, 10086, makes BaseActivity refresh its background state;
 * other codes are ignored.
 */
package com.tencent.tms.picture.app;

import android.os.Handler;
import android.os.Message;

/**
 * 作用域为应用的ui操作
 * 
 *
 */
final class MessageHandler extends Handler
{
	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 10086:
		{
			BaseActivity.updateBackgroundState();
			break;
		}

		default:
			break;
		}
	}
}
