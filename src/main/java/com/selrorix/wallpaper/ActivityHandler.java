/*
 * Main-thread handler for SelroRixActivity: message 237 hides the view with id rl, and every other
 * message code is ignored.
 */
package com.selrorix.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selrorix.huawei.wallpaper.res.number5141.R;

final class ActivityHandler extends Handler {
	ActivityHandler(SelroRixActivity selroRixActivity) {
		this.activity = selroRixActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 237: // 隐藏rl布局
			activity.findViewById(R.id.rl).setVisibility(View.GONE);
		}
	}
	
	final SelroRixActivity activity;
}
