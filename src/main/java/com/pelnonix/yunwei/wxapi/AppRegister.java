/*
 * Whenever this receiver gets a broadcast, it creates a WeChat Open SDK API object for the context
 * and registers the app id with WeChat; the intent is not read.
 */
package com.pelnonix.yunwei.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
	}
}
