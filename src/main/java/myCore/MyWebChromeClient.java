package myCore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Opens the file picker for the page's file input and hands the chosen file back to it.
 */
public class MyWebChromeClient extends WebChromeClient {
  private final Activity _activity;
  private ValueCallback<Uri[]> _filePathCallback;

  // a_activity opens the picker; null means MainActivity.ins.
  public MyWebChromeClient(Activity a_activity) {
    _activity = a_activity;
  }

  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    _filePathCallback = filePathCallback;
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("*/*");
    (_activity != null ? _activity : MainActivity.ins).startActivityForResult(intent, GLOBAL.READ_FROM_LOCAL);
    return true;
  }

  // The chosen Uri, or null when the picker was cancelled, goes to the page's callback once.
  public void onFileSelector(int requestCode, int resultCode, Intent intent) {
    if (_filePathCallback == null) {
      return;
    }
    Uri uri = (resultCode == Activity.RESULT_OK && intent != null) ? intent.getData() : null;
    _filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
    _filePathCallback = null;
  }
}
