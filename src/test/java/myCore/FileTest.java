package myCore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.webkit.ValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Jobs 9 and 10: saving a file from the page and opening a local file in it. */
@RunWith(RobolectricTestRunner.class)
public class FileTest {
  /** The page saves a file; the permission is granted and the picker answers with doc (or cancels with null). */
  static File save(MainActivity a, String name, String data, boolean isBase64, FileOutputStream doc) throws Exception {
    Launch.fromPage(() -> Launch.bridge(a).saveToLocal(name, data, isBase64));
    ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
    assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
    assertEquals(name, picker.intent.getStringExtra(Intent.EXTRA_TITLE));
    File file = new File(a.getCacheDir(), name);
    Uri uri = Uri.fromFile(file);
    shadowOf(a.getContentResolver()).registerOutputStream(uri, doc);
    shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, doc == null ? null : new Intent().setData(uri));
    Launch.idle(0);
    return file;
  }

  @Test
  public void saveToLocalWritesTheChosenDocument() throws Exception {
    MainActivity a = Launch.main();
    File file = new File(a.getCacheDir(), "map.md");
    assertEquals(file, save(a, "map.md", "# Title\n- a", false, new FileOutputStream(file)));
    assertEquals("# Title\n- a", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    assertEquals("Saved to local", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void savedBase64IsBytesAndCancelOrErrorWritesNothing() throws Exception {
    MainActivity a = Launch.main();
    byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff};
    File file = new File(a.getCacheDir(), "a.png");
    save(a, "a.png", Base64.encodeToString(png, Base64.DEFAULT), true, new FileOutputStream(file));
    assertArrayEquals(png, Files.readAllBytes(file.toPath()));

    int toasts = ShadowToast.shownToastCount();
    assertFalse(save(a, "b.md", "b", false, null).exists());
    assertEquals(toasts, ShadowToast.shownToastCount());

    FileOutputStream closed = new FileOutputStream(new File(a.getCacheDir(), "c.md"));
    closed.close();
    save(a, "c.md", "c", false, closed);
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("java.io.IOException"));
  }

  @Test
  public void fileInputGetsTheChosenFileOnceOrNullOnCancel() throws Exception {
    MainActivity a = Launch.main();
    List<Uri[]> got = new ArrayList<>();
    ValueCallback<Uri[]> page = got::add;
    MyWebChromeClient chrome = (MyWebChromeClient) shadowOf(a._webView).getWebChromeClient();
    Uri uri = Uri.parse("content://docs/map.md");

    assertTrue(chrome.onShowFileChooser(a._webView, page, null));
    ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(GLOBAL.READ_FROM_LOCAL, picker.requestCode);
    shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    assertEquals(1, got.size());
    assertArrayEquals(new Uri[]{uri}, got.get(0));

    chrome.onShowFileChooser(a._webView, page, null);
    shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    assertEquals(2, got.size());
    assertNull(got.get(1));
  }
}
