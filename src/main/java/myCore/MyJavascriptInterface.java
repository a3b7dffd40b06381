package myCore;

import alib.Envir;

import android.Manifest;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * The page's bridge, named "MyWebView". The page calls these off the UI thread, so each one hands
 * its work to MainActivity's UI thread.
 */
public class MyJavascriptInterface {
  public GLOBAL G;

  @JavascriptInterface
  public void loadCompleted() {
    MainActivity.ins.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        MainActivity.ins.loadCompleted();
      }
    });
  }

  @JavascriptInterface
  public void buyItem(final String a_orderId, final String a_productId) {
    MainActivity.ins.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        MainActivity.ins.buyItem(a_orderId, a_productId);
      }
    });
  }

  // A banner's view joins MainActivity's layout the first time it shows.
  @JavascriptInterface
  public void showAd(final String a_name) {
    MainActivity.ins.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (G.ad.show(a_name, false, false)) {
          View view = G.ad.getViewBy(a_name);
          if (view != null && view.getParent() == null) {
            MainActivity.ins._layout.addView(view, G.ad.getLayoutBy(a_name));
          }
        }
      }
    });
  }

  @JavascriptInterface
  public void closeAd(final String a_name) {
    MainActivity.ins.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        G.ad.close(a_name);
      }
    });
  }

  // a_type is "google" or "wechat"; the result reaches the page's OnAppSignIn.
  @JavascriptInterface
  public void signIn(final String a_type) {
    MainActivity.ins.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (a_type.equals("google")) {
          MainActivity.ins.startActivityForResult(MainActivity.ins.mGoogleSignInClient.getSignInIntent(), G.SIGN_IN_GOOGLE);
        }
        else if (a_type.equals("wechat")) {
          SendAuth.Req req = new SendAuth.Req();
          req.scope = "snsapi_userinfo";
          req.state = Envir.getISO_3166();
          G.wxApi.sendReq(req);
        }
      }
    });
  }

  // Keeps the file for MainActivity's save picker, then asks for the write permission.
  @JavascriptInterface
  public void saveToLocal(final String a_fileName, final String a_data, final boolean a_isBase64) {
    MainActivity.ins.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        G.webview_save_file_name = a_fileName;
        G.webview_save_file_data = a_isBase64 ? Base64.decode(a_data, Base64.DEFAULT) : a_data;
        ActivityCompat.requestPermissions(MainActivity.ins, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, G.SAVE_TO_LOCAL);
      }
    });
  }
}
