/*
 * Receives WeChat's reply to a share request and passes the result to the Kivy Python activity.
 * onCreate builds the API object and hands it the launching intent, which calls onResp with the
 * outcome; onResp forwards the error code tagged "share_resp".
 */
package com.garnetec.zf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);//初始化回调Api
		// Must run after createWXAPI, since it dispatches through the api just made.
		api.handleIntent(this.getIntent(), this);//接收参数 
	}

	// 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq baseReq) {
    }

    // 第三方主动向微信发起的请求结果将回调到onResp方法
    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
        Intent intent = new Intent(WXEntryActivity.this, org.kivy.android.PythonActivity.class);
        intent.putExtra("code", baseResp.errCode);
        intent.putExtra("mesg", "share_resp");
        startActivity(intent);
        // Closes this screen so it does not linger after the result is passed on.
        this.finish();
    }

}
