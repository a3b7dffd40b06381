/*
 * Runs the single screen of the app: a WebView that shows a remote page and a splash logo that
 * pulses until the page reports it is ready. onCreate initialises MyApp, the language tables, the
 * config and the launch counter. It then defers SDK setup, WebView setup and the home page load by
 * 100 ms, in that order. Java calls back into the page through evaluateJavascript with functions
 * such as OnAppPaid, OnAppReward and OnAppSignIn. Google Play Billing flows go from buyItem
 * through purchasesUpdatedListener and handlePurchases to onPayDid or onPayError. onActivityResult
 * sends file-picker, save and Google sign-in results back to the page.
 */
package myCore;

import alib.CsvTable;
import alib.DataIo;
import alib.Envir;
import alib.Language;
import alib.Patch;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import myAd.AdGAD;

public class MainActivity extends AppCompatActivity {
  public GLOBAL G = null;
  /**
   * Set in onCreate and cleared in onDestroy, so it is null while no instance is alive.
   */
  public static MainActivity ins;
  /**
   * Exposed to page scripts under the name "MyWebView", and receives G in onCreate.
   */
  private MyJavascriptInterface _myJavascriptInterface = new MyJavascriptInterface();//MyWebView
  public WebView _webView;
  public RelativeLayout _layout;
  public ImageView _logo;

  /**
   * Gets file-chooser results forwarded from onActivityResult for READ_FROM_LOCAL.
   */
  private MyWebChromeClient _myWebChromeClient = new MyWebChromeClient(null);
  /**
   * Time of the first back press in an exit attempt, with 0 meaning no attempt is pending.
   */
  private long _lastExitMs = 0;
  private Toast _toast = null;

  public MainActivityUiHandler uiHandler;
  public BillingClient mBillingClient;
  public GoogleSignInClient mGoogleSignInClient;
  public GoogleSignInAccount mGoogleSignInAccount;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    _layout = findViewById(R.id._layout);
    _webView = findViewById(R.id._webView);

    // MyApp must be initialised before its G is read below.
    MyApp.ins().init();//保证先后，这里需要ins
    MyApp.ins().addActivity(this);
    MyApp.ins().currentActivity = this;//要第一时间设定
    ins = this;

    uiHandler = new MainActivityUiHandler(this);

    G = MyApp.ins().G;
    _myJavascriptInterface.G = G;
    // The language tables come from bundled CSV assets and must load before Language.id is used
    // for toasts.
    Language.Init(CsvTable.New(DataIo.assetToUtf8(G.LANGUAGE_SUPPORT_FILE_NAME)), CsvTable.New(DataIo.assetToUtf8(G.LANGUAGE_STRINGS_FILE_NAME)), null);
    // Line breaks are stripped before parsing, and the result must be a map because the ad setup
    // reads the "ad" key from it.
    G.conf = (HashMap<String, Object>) DataIo.jsonStrToObj(DataIo.assetToUtf8(G.CONF_FILE_NAME).replaceAll("\\r|\\n", ""));

    SharedPreferences preferences = getSharedPreferences("myApp", MODE_PRIVATE);
    // The stored value is the count before this launch, and the one written back is one higher. On
    // a first run G.runTimes is 0 and 1 is stored.
    G.runTimes = preferences.getInt("runTimes", 0);//启动次数
    G.isAd0 = preferences.getBoolean("isAd0", false);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt("runTimes", G.runTimes + 1);
    editor.apply();

    _logo = findViewById(R.id._logo);
    _logo.setImageResource(R.mipmap.ic_launcher);
    // The alpha goes from 1.0 to 0.1 and back, one second each way, for up to 100 repeats.
    // loadCompleted stops it early.
    AlphaAnimation aa = new AlphaAnimation(1.0f, 0.1f);
    aa.setDuration(1000);// 动画持续时间
    aa.setRepeatCount(100);// 动画运行的次数
    aa.setRepeatMode(Animation.REVERSE);// 动画的模式：往返
    _logo.startAnimation(aa);// 载入动画
    // The WebView stays hidden until loadCompleted shows it.
    _webView.setVisibility(View.INVISIBLE);
    _webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    // Deferring lets onCreate return before the SDK and WebView work runs. initWebView must come
    // before loadHomePage so the clients and the JS bridge exist before the first request.
    uiHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        initSDK();
        initWebView();
        loadHomePage();
      }
    }, 100);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The client may already be null if setup failed or the service disconnected.
    if (mBillingClient != null) {
      mBillingClient.endConnection();
    }
    ins = null;
  }

  //sdk-----------------------------------------------------------------------------------
  private void initSDK() {
    //account
    mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
        .requestProfile()
        .requestEmail()
        .build());
    // Null when no Google account has signed in before.
    mGoogleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);

    //wx
    G.wxApi = WXAPIFactory.createWXAPI(this, G.WX_APP_ID, true);
    G.wxApi.registerApp(G.WX_APP_ID);

    //pay
    mBillingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
    // On failed setup or disconnect the client is set to null, and buyItem reports an error
    // instead of buying.
    mBillingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
          mBillingClient = null;
        }
      }

      @Override
      public void onBillingServiceDisconnected() {
        mBillingClient = null;
      }
    });

    //ad
    HashMap<String, Object> adConf = (HashMap<String, Object>) G.conf.get("ad");
    HashMap<String, Object> adSelectors = (HashMap<String, Object>) adConf.get("selectors");
    // The ad slot is chosen from the most specific key first. With channel "googleplay" and
    // country "US" it tries "googleplay-US", then "googleplay", then slot 0. Selector values are
    // cast to int, and "slots" must be an Object[].
    String chanName = Envir.getChanName();
    Object value = adSelectors.get(String.format("%s-%s", chanName, Envir.getISO_3166()));
    if (value == null) {
      value = adSelectors.get(chanName);
    }

    if (value == null) {
      value = 0;//默认用第一个广告
    }
    int slotIndex = (int) value;
    HashMap<String, Object> slot = (HashMap<String, Object>) ((Object[]) adConf.get("slots"))[slotIndex];
    G.ad = new AdGAD();

    // The ad is set up and preloaded on the UI thread.
    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        G.ad.init(MainActivity.this, slot);
        G.ad.preLoadAll();
      }
    });
  }

  //webview-----------------------------------------------------------------------------------

  private void initWebView() {
    _webView.setWebChromeClient(_myWebChromeClient);
    _webView.setWebViewClient(new MyWebViewClient());
    // Page scripts reach _myJavascriptInterface through this name.
    _webView.addJavascriptInterface(_myJavascriptInterface, "MyWebView");
    _webView.setBackgroundColor(Color.BLACK);
    _webView.requestFocus();
    // Long press is turned off so copy or save-image menus do not appear over the page.
    _webView.cancelLongPress();//不要长按功能，往往会出现复制/保存到相册
    _webView.setHorizontalScrollBarEnabled(false); //ui
    _webView.setVerticalScrollBarEnabled(false);
    _webView.setHapticFeedbackEnabled(false);
    _webView.setLongClickable(false);//不要长按功能，往往会出现复制/保存到相册

    WebSettings settings = _webView.getSettings();
    settings.setSupportZoom(false); //操作
    settings.setUseWideViewPort(true); //布局
    settings.setLoadWithOverviewMode(true); //布局
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setAllowFileAccess(true);// 设置可以访问文件
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true); //html5
    settings.setMediaPlaybackRequiresUserGesture(false); //不需要点击即可播放

    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    cookieManager.setAcceptThirdPartyCookies(_webView, true);

    //UA
    Patch.trace("%s", settings.getUserAgentString());

    //声音
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //4.2, 17
      settings.setMediaPlaybackRequiresUserGesture(false);//不需要点击即可播放
    }

    // On versions before 4.4, local database storage is placed under the app data folder.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//4.4, 19
      settings.setDatabasePath(String.format(Locale.US, "%s/localStorage", this.G.PATH_DATA));
    }
  }

  public void loadHomePage() {
    try {
      // With false, only the in-memory cache is cleared and disk files are kept.
      _webView.clearCache(false);
      String url = "";
      // The host depends on the device country code. Other countries load the template page on the
      // default host.
      if (Envir.getISO_3166().equals("CN")) {
        url = ("https://www.site-a.example/tools/markmap/").replace("site-a.example", "site-b.example");
      }
      else {
        url = "https://www.site-a.example/tools/markmap/" + "template.php";
      }
      // The query tells the page it runs inside the Android app. The _t millisecond timestamp
      // makes each launch's URL unique.
      G.homeUrl = String.format(Locale.US, "%s?appId=%s&appVer=%s&chan=%s&isTest=%d&runEnvir=app&devType=phone&devOS=android&_t=%d", url, Envir.getAppPackageName(), Envir.getAppVer(), Envir.getChanName(), 0, System.currentTimeMillis());
      Patch.trace(G.homeUrl);
      _webView.loadUrl(G.homeUrl);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Removes the splash logo and shows the page, and after it runs _logo is null.
   */
  public void loadCompleted() {
    _logo.clearAnimation();
    _layout.removeView(_logo);
    _logo = null;
    _webView.setVisibility(View.VISIBLE);
    _webView.requestFocus();
  }

  //----------------------------------------------------------------------------------
  public void toast(final String a_text) {
    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(MyApp.ins(), a_text, Toast.LENGTH_LONG).show();
      }
    });
  }

  @Override
  protected void onPause() {
    super.onPause();
    _pause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    _resume();
  }

  /**
   * Cookies are written to persistent storage whenever the activity pauses.
   */
  public void _pause() {
    CookieManager.getInstance().flush();
  }

  public void _resume() {
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Two back presses within 3 seconds exit. For example, a press at 0 ms shows the hint and one
    // at 2000 ms exits. A press at 4000 ms only resets the state, and the next press shows the
    // hint again. Returning false for back means the default back action is never reached.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      MyApp app = MyApp.ins();
      if (app == null) {
        return true;
      }

      // 超过3秒未再次按下则重新计数
      long nowMs = System.currentTimeMillis();
      if (_lastExitMs != 0 && nowMs - _lastExitMs >= 3000) {
        app.wantExitCount = 0;
        _lastExitMs = 0;
        return false;
      }

      if (app.wantExitCount == 0) {
        app.wantExitCount = 1;
        _lastExitMs = nowMs;
        _toast = Toast.makeText(app, Language.id(2/*"再按一次退出"*/), Toast.LENGTH_LONG);
        _toast.show();
      }
      else {
        if (_toast != null) {
          _toast.cancel();
          _toast = null;
        }
        // The page is told about the exit before the app shuts down.
        this._webView.evaluateJavascript("OnAppExit()", null);
        app.exit();
      }
      return false;
    }
    return super.onKeyUp(keyCode, event);
  }

  //--------------------------------------------------------------------------

  public void onAdReward(final String a_name, final int a_err, final Object a_jsonOrError) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        final String cb;
        if (a_err < 0) {
          cb = String.format(Locale.US, "OnAppReward(`%s`,`%s`,%d,`%s`)", Envir.getAppPackageName(), Envir.getChanName(), a_err, a_jsonOrError);
        }
        else {
          String json = String.format("{\"name\":\"%s\",\"value\":%s}", a_name, a_jsonOrError);
          cb = String.format(Locale.US, "OnAppReward(`%s`,`%s`,%d,%s)", Envir.getAppPackageName(), Envir.getChanName(), a_err, json);
        }
        _webView.evaluateJavascript(cb, null);
      }
    });
  }

  /**
   * evaluateJavascript is called directly here, so callers must already be on the UI thread.
   */
  public void onSignInWechat(final int a_err, final String a_authCode, final String a_country) {
    String cb = String.format(Locale.US, "OnAppSignIn('wechat',%d,'%s,%s')", a_err, a_authCode, a_country);
    _webView.evaluateJavascript(cb, null);
  }

  /**
   * OK or ITEM_ALREADY_OWNED with a list goes straight to handlePurchases. ITEM_ALREADY_OWNED
   * without a list queries both in-app and subscription purchases and handles each OK result. A
   * user cancel reports -1, and any other code reports -100.
   */
  PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
    @Override
    public void onPurchasesUpdated(BillingResult a_rs, List<Purchase> a_purchases) {
      int responseCode = a_rs.getResponseCode();
      if (responseCode == BillingClient.BillingResponseCode.OK || responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
        if (a_purchases == null) {
          if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
              @Override
              public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                  handlePurchases(list);
                }
              }
            };
            mBillingClient.queryPurchasesAsync("inapp", purchasesResponseListener);
            mBillingClient.queryPurchasesAsync("subs", purchasesResponseListener);
          }
        }
        else {
          handlePurchases(a_purchases);
        }
      }
      else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
        onPayError(-1, "USER_CANCELED");
      }
      else {
        onPayError(-100, "onPurchasesUpdated," + responseCode);
      }
    }
  };

  public void buyItem(String a_orderId, String a_productId) {
    if (mBillingClient == null) {
      onPayError(-100, "You may need to install \"Google Play\", or allow payment");
      return;
    }

    String productType = BillingClient.ProductType.INAPP;
    if (a_productId.indexOf("subs_") == 0) {
      productType = BillingClient.ProductType.SUBS;
    }

    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
    productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(a_productId).setProductType(productType).build());
    QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
    mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
      public void onProductDetailsResponse(BillingResult a_rs, List<ProductDetails> a_details) {
        int err = 0;
        String errLabel = "";
        int responseCode = a_rs.getResponseCode();
        // Either a non-OK code or an empty list becomes a -100 error that carries both values.
        int detailsCount = a_details.size();
        if (err == 0 && responseCode != BillingClient.BillingResponseCode.OK) {
          err = -100;
          errLabel = "onProductDetailsResponse," + responseCode + ", " + detailsCount;
        }

        if (err == 0 && detailsCount <= 0) {
          err = -100;
          errLabel = "onProductDetailsResponse," + responseCode + ", " + detailsCount;
        }

        if (err != 0) {
          onPayError(err, errLabel);
        }
        else {
          ProductDetails item = a_details.get(0);
          List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
          // Only the first product detail is used. Subscriptions use the token of their first
          // offer, and one-time products pass an empty token.
          productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(item).setOfferToken(item.getSubscriptionOfferDetails() != null ? item.getSubscriptionOfferDetails().get(0).getOfferToken() : "").build());
          BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setObfuscatedAccountId(a_orderId).build();
          mBillingClient.launchBillingFlow(MainActivity.this, billingFlowParams);
        }
      }
    });
  }

  /**
   * Only the first purchase in PURCHASED state is processed, and the loop stops after it. Pending
   * or other states are skipped. Its first product id decides the path. Subscriptions are
   * acknowledged if not already, and one-time products are consumed so they can be bought again.
   * Each path ends in onPayDid or onPayError.
   */
  public void handlePurchases(List<Purchase> a_purchases) {
    for (Purchase purchase : a_purchases) {
      int state = purchase.getPurchaseState();
      if (state == Purchase.PurchaseState.PURCHASED) {
        final String productId = purchase.getSkus().get(0);
        String purchaseToken = purchase.getPurchaseToken();
        final String orderSignature = purchase.getSignature();
        final String orderText = purchase.getOriginalJson();
        this.toast("Please wait");
        if (productId.indexOf("subs_") == 0) {
          if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams payParam = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
            mBillingClient.acknowledgePurchase(payParam, new AcknowledgePurchaseResponseListener() {
              public void onAcknowledgePurchaseResponse(BillingResult a_rs) {
                int responseCode = a_rs.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                  onPayDid(orderSignature, orderText);
                }
                else {
                  onPayError(-100, "onAcknowledgePurchaseResponse," + responseCode);
                }
              }
            });
          }
          else {
            onPayDid(orderSignature, orderText);
          }
        }
        else {
          ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
          mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult a_rs, String a_purchaseToken) {
              int responseCode = a_rs.getResponseCode();
              if (responseCode == BillingClient.BillingResponseCode.OK) {
                onPayDid(orderSignature, orderText);
              }
              else {
                onPayError(-100, "onConsumeResponse," + responseCode);
              }
            }
          });
        }
        break;
      }
    }
  }

  /**
   * The signature and the purchase's original JSON go to the page inside backtick template
   * strings.
   */
  public void onPayDid(final String orderSignature, final String orderText) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        final String cb = String.format(Locale.US, "OnAppPaid('%s','%s',0,{\"orderSignature\":`%s`,\"orderText\":`%s`})",
            Envir.getAppPackageName(),
            Envir.getChanName(),
            orderSignature,
            orderText);
        _webView.evaluateJavascript(cb, null);
      }
    });
  }

  /**
   * The page receives the error code as its fourth argument. Codes of -100 or below are also shown
   * as a toast, so a user cancel (-1) stays silent.
   */
  public void onPayError(final int a_err, final String a_errText) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        _webView.evaluateJavascript(String.format(Locale.US, "OnAppPaid('%s','%s',-1,%s)", Envir.getAppPackageName(), Envir.getChanName(), a_err, a_errText), null);
        if (a_err <= -100) {
          toast(a_errText);
        }
      }
    });
  }

  //--------------------------------------------------------------------------
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Once write permission is granted, a create-document picker opens with the pending file name.
    // The chosen location comes back in onActivityResult as SAVE_TO_LOCAL.
    if (permissions.length > 0 && grantResults.length > 0
        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("*/*");
      intent.putExtra(Intent.EXTRA_TITLE, G.webview_save_file_name);
      startActivityForResult(intent, G.SAVE_TO_LOCAL);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == G.READ_FROM_LOCAL) {
      if (_myWebChromeClient != null) {
        _myWebChromeClient.onFileSelector(requestCode, resultCode, intent);
      }
    }
    else if (requestCode == G.SAVE_TO_LOCAL) {
      // A null intent means the picker was dismissed, so nothing is written.
      if (intent == null) {
        return;
      }
      Uri saveUri = intent.getData();
      try (FileOutputStream stream = (FileOutputStream) getContentResolver().openOutputStream(saveUri)) {
        if (G.webview_save_file_data instanceof String) {
          stream.write(((String) G.webview_save_file_data).getBytes(StandardCharsets.UTF_8));
        }
        else {
          stream.write((byte[]) G.webview_save_file_data);
        }
        stream.close();
        toast(Language.id(3/*"已保存到本地"*/));
      }
      catch (Exception e) {
        toast(e.toString());
      }
    }
    else if (requestCode == G.SIGN_IN_GOOGLE) {
      // On success the Google ID token goes to the page with code 0. On failure the page gets -1
      // and the exception text.
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
      try {
        mGoogleSignInAccount = task.getResult(ApiException.class);
        String idToken = mGoogleSignInAccount.getIdToken();
        _webView.evaluateJavascript("OnAppSignIn('google',0,'" + idToken + "')", null);
      }
      catch (Exception e) {
        _webView.evaluateJavascript("OnAppSignIn('google',-1,`" + e.toString() + "`)", null);
      }
    }
  }
}
