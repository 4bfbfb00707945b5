/*
 * Handler that accepts message codes 1 and 2 but does nothing with either.
 */
package org.velreren.android.corejar.pingback;

import android.os.Handler;
import android.os.Message;

 final class PingBackHandler extends Handler
{

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				break;

			case 2:
				break;
		}

	}
}
