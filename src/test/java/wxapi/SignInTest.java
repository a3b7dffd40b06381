package wxapi;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import myCore.GLOBAL;
import myCore.Launch;
import myCore.MainActivity;
import myCore.MyApp;

/** Jobs 6 to 8: Google and WeChat sign-in, and the WeChat token helpers. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
  @Test
  public void googleSignInReachesThePage() throws Exception {
    MainActivity a = Launch.main();
    Launch.fromPage(() -> Launch.bridge(a).signIn("google"));
    ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(GLOBAL.SIGN_IN_GOOGLE, started.requestCode);
    assertEquals(a.mGoogleSignInClient.getSignInIntent().getAction(), started.intent.getAction());

    GoogleSignInAccount account = GoogleSignInAccount.zaa("1", "id-token", null, null, null, null, null, 0L, "x", new HashSet<>());
    shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    assertEquals("OnAppSignIn('google',0,'id-token')", Launch.js(a));
    shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
    assertTrue(Launch.js(a), Launch.js(a).startsWith("OnAppSignIn('google',-1,`com.google.android.gms.common.api.ApiException"));
  }

  /** WeChat's answer to a.G.wxApi's request, delivered by starting WXEntryActivity through its alias. */
  static WXEntryActivity answer(MainActivity a, int errCode, String codeOrErr, String state) {
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.errCode = errCode;
    resp.code = codeOrErr;
    resp.errStr = codeOrErr;
    resp.state = state;
    Bundle bundle = new Bundle();
    resp.toBundle(bundle);
    Intent intent = new Intent().setClassName("my.ai.mind.map", "my.ai.mind.map.wxapi.WXEntryActivity").putExtras(bundle);
    ActivityInfo info = a.getPackageManager().resolveActivity(intent, 0).activityInfo;
    assertTrue(info.exported);
    assertEquals(WXEntryActivity.class.getName(), info.targetActivity);
    doAnswer(i -> { ((IWXAPIEventHandler) i.getArgument(1)).onResp(new SendAuth.Resp(((Intent) i.getArgument(0)).getExtras())); return true; })
        .when(a.G.wxApi).handleIntent(any(), any());
    return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
  }

  @Test
  public void wechatSignInReachesThePage() throws Exception {
    MainActivity a = Launch.main();
    a.G.wxApi = mock(IWXAPI.class);
    Launch.fromPage(() -> Launch.bridge(a).signIn("wechat"));
    ArgumentCaptor<BaseReq> req = ArgumentCaptor.forClass(BaseReq.class);
    verify(a.G.wxApi).sendReq(req.capture());
    SendAuth.Req auth = (SendAuth.Req) req.getValue();
    assertEquals("snsapi_userinfo", auth.scope);
    assertEquals("US", auth.state);

    assertTrue(answer(a, 0, "c0de", auth.state).isFinishing());
    assertEquals("OnAppSignIn('wechat',0,'c0de,US')", Launch.js(a));
    assertTrue(answer(a, -2, "cancel", auth.state).isFinishing());
    assertEquals("OnAppSignIn('wechat',-2,'cancel,US')", Launch.js(a));
    assertEquals("1,-2", ShadowToast.getTextOfLatestToast());
  }

  static SharedPreferences wx() {
    return MyApp.ins().getSharedPreferences("wx", Context.MODE_PRIVATE);
  }

  /** Serves body on 127.0.0.1 and has NetworkUtil send its GET there as message what. */
  static void reply(String body, int what) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    boolean[] served = {false};
    server.createContext("/", ex -> {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(200, bytes.length);
      ex.getResponseBody().write(bytes);
      ex.close();
      served[0] = true;
    });
    server.start();
    NetworkUtil.sendWxAPI(WXEntryActivity._handler, "http://127.0.0.1:" + server.getAddress().getPort() + "/sns", what);
    for (int i = 0; i < 500 && !(served[0] && !shadowOf(WXEntryActivity._handler.getLooper()).isIdle()); i++) {
      Thread.sleep(10);
    }
    server.stop(0);
    Launch.idle(0);
  }

  @Test
  public void refreshRepliesKeepTheTokensAndTheFirstRefreshTime() throws Exception {
    Launch.main();
    WXEntryActivity.logout();
    reply("{\"openid\":\"o1\",\"access_token\":\"a1\",\"refresh_token\":\"r1\"}", 3);
    assertEquals("a1", wx().getString("accessToken", null));
    long refreshMs = wx().getLong("refreshMs", 0);
    assertTrue(refreshMs > 0);
    Thread.sleep(5);
    reply("{\"openid\":\"o1\",\"access_token\":\"a2\",\"refresh_token\":\"r2\"}", 3);
    assertEquals("a2", wx().getString("accessToken", null));
    assertEquals("r2", wx().getString("refreshToken", null));
    assertEquals(refreshMs, wx().getLong("refreshMs", 0));
    reply("{\"errcode\":40001}", 3);
    assertFalse(WXEntryActivity.checkToken());
    assertTrue(wx().getAll().isEmpty());
  }

  @Test
  public void checkTokenRefreshesWithin29Days() throws Exception {
    Launch.main();
    WXEntryActivity.logout();
    assertFalse(WXEntryActivity.checkToken());
    long day = 86400000L;
    wx().edit().putLong("refreshMs", System.currentTimeMillis() - 30 * day).putString("refreshToken", "r1").commit();
    assertFalse(WXEntryActivity.checkToken());

    // The refresh goes through a proxy on 127.0.0.1 that only records what is asked of it.
    try (ServerSocket proxy = new ServerSocket(0)) {
      System.setProperty("https.proxyHost", "127.0.0.1");
      System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
      wx().edit().putLong("refreshMs", System.currentTimeMillis() - 28 * day).commit();
      assertTrue(WXEntryActivity.checkToken());
      proxy.setSoTimeout(5000);
      try (Socket s = proxy.accept()) {
        assertEquals("CONNECT api.weixin.qq.com:443 HTTP/1.1", new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
      }
    } finally {
      System.clearProperty("https.proxyHost");
      System.clearProperty("https.proxyPort");
    }
  }
}
