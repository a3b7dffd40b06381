/*
 * Receives WeChat SDK callbacks and keeps the WeChat sign-in session in static fields and in a
 * private "wx" preferences file. onCreate and onNewIntent hand the intent to the app's shared
 * wxApi, which calls back onReq or onResp; both then finish the activity. An authorization result
 * is forwarded to the current MainActivity. checkToken, getUserInfo and logout manage the session,
 * sending requests through NetworkUtil with _handler as the reply target and a numeric request ID
 * that MyHandler reads from msg.what.
 */
package wxapi;

import alib.Patch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import myCore.MainActivity;
import myCore.MyApp;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private static String UserId, AccessToken;
	private static long RefreshMs;
	public static MyHandler _handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.ins().G.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent makes later getIntent calls return the newest intent, not the
		// one the activity was created with.
		setIntent(intent);
		MyApp.ins().G.wxApi.handleIntent(intent, this);
	}

	/**
	 * 请微信终端返回第三方应用程序时的回调
	 *
	 * @see BaseReq BaseReq#getType()
	 * @see ConstantsAPI#COMMAND_GETMESSAGE_FROM_WX
	 * @see ConstantsAPI#COMMAND_LAUNCH_BY_WX
	 * @see ConstantsAPI#COMMAND_PAY_BY_WX
	 * @see ConstantsAPI#COMMAND_SENDAUTH
	 * @see ConstantsAPI#COMMAND_SENDMESSAGE_TO_WX
	 */
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
			case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
				goToGetMsg();
				break;
			case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
				goToShowMsg((ShowMessageFromWX.Req) req);
				break;
		}
		// The activity only relays the callback, so it finishes whatever the request type.
		finish();
	}

	/**
	 * 微信返回结果
	 *
	 * @see BaseResp BaseResp#getType()
	 * @see ConstantsAPI#COMMAND_SENDAUTH
	 */
	@Override
	public void onResp(BaseResp baseResp) {
		boolean ok = (baseResp.errCode == BaseResp.ErrCode.ERR_OK);

		if (!ok) {
			Toast.makeText(this, baseResp.getType() + "," + baseResp.errCode, Toast.LENGTH_SHORT).show();
		}

		switch (baseResp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
				// The cast assumes the current activity is a MainActivity; on success 0 goes in
				// the error slot with the auth code, on failure the error code and errStr fill the
				// same slots, and state is passed through in both cases.
				if (ok) {
					((MainActivity)MyApp.ins().currentActivity).onSignInWechat(0, authResp.code, authResp.state);
				} else {
					((MainActivity)MyApp.ins().currentActivity).onSignInWechat(authResp.errCode, authResp.errStr, authResp.state);
				}
				break;
		}
		finish();
	}

	/**
	 * 微信发送请求到第三方应用时，会回调到该方法
	 */
	private void goToGetMsg() {}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {}

	public static void logout() {
		// Clearing the file also drops the stored refreshMs, so a later checkToken reads 0 and
		// returns false.
		UserId = AccessToken = null;
		RefreshMs = 0;

		SharedPreferences sp = MyApp.ins().getSharedPreferences("wx", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear().apply();
	}

	public static void getUserInfo() {
		String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", AccessToken, UserId);
		// Request ID 4 marks a user-info reply, which MyHandler takes no action on.
		NetworkUtil.sendWxAPI(_handler, url, 4);
	}

	public static boolean checkToken() {
		// A token held in memory counts as valid without any age check.
		if (AccessToken != null) { return true; }

		long timeMs = System.currentTimeMillis();
		SharedPreferences sp = MyApp.ins().getSharedPreferences("wx", Context.MODE_PRIVATE);
		long refreshMs = sp.getLong("refreshMs", 0);
		// refresh token is reused for up to 29 days
		if (timeMs - refreshMs < 2.5056E09) {
			// Keeping RefreshMs at the stored value stops MyHandler from rewriting refreshMs, so
			// the window runs from the first sign-in: 29 × 86,400,000 ms = 2.5056E09 ms.
			RefreshMs = refreshMs;
			String refreshToken = sp.getString("refreshToken", null);
			String url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", "YOUR_WECHAT_APP_ID", refreshToken);
			// Returns true before the reply arrives, so the session is only pending; ID 3 marks a
			// refresh reply.
			NetworkUtil.sendWxAPI(_handler, url, 3);
			return true;
		}
		return false;
	}

	/**
	 * Returns the first listed charset whose encode-then-decode round trip reproduces title,
	 * skipping any that throw; an ASCII-only title already matches on "GB2312", and UTF-8 is the
	 * fallback.
	 */
	private static String getCharset(String title) {
		String[] charsets = {
				"GB2312", "ISO-8859-1", "UTF-8", "GBK"
				, "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"
		};
		for (String encoding : charsets) try {
			if (title.equals(new String(title.getBytes(encoding), encoding)))
				return encoding;
	    } catch (Exception e) {
	    }

		return "UTF-8";
	}

	/**
	 * msg.what carries the request ID and the data bundle's "result" string carries the JSON
	 * reply.
	 */
	public static class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int wId = msg.what;
			Bundle bd = msg.getData();
			try {
				JSONObject js = new JSONObject(bd.getString("result"));
				// A refresh that carries an errcode ends the session; other such replies are ignored,
				// and parse errors are only traced.
				if (wId == 3 && !js.isNull("errcode")) logout();
				if (js.isNull("errcode")) switch (wId) {
					case 1: case 3:
						// A missing field throws here and jumps to the catch before any preference
						// is written.
						UserId = js.getString("openid");
						AccessToken = js.getString("access_token");
						String refreshToken = js.getString("refresh_token");
						long timeMs = System.currentTimeMillis();

						SharedPreferences sp = MyApp.ins().getSharedPreferences("wx", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("accessToken", AccessToken);
						editor.putLong("accessMs", timeMs);
						editor.putString("refreshToken", refreshToken);
						// refreshMs is written only while RefreshMs is 0, which a refresh started
						// by checkToken prevents.
						if (RefreshMs == 0) {
							editor.putLong("refreshMs", RefreshMs = timeMs);
						}
						editor.apply();

					// Cases 1 and 3 fall through to this break.
					case 2:
						break;

					case 4:
						break;

					default:
						break;

				}
			} catch (Exception e) { Patch.trace(e.toString());
			}
		}
	}
}
