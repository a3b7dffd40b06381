package myCore;

import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
}
