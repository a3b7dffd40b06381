/*
 * Holds app-wide state that MainActivity reads through MyApp: the parsed configuration, the user
 * id, the data folders, the current ad and the WX API handle, plus the hand-off fields for saving
 * a file. init must run once MyApp can supply its files directory, because the three iso paths are
 * built from PATH_DATA and the app version. unzip extracts an archive into a folder and refuses
 * any entry that would land outside it. The stat methods are hooks, and only statSetUid has an
 * effect: it stores the uid.
 */
package myCore;

import alib.Envir;
import alib.Patch;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import myAd.AD;

public class GLOBAL {
  public final String CONF_FILE_NAME = "app_conf.json";
  public final String LANGUAGE_STRINGS_FILE_NAME = "app_language_strings.csv";
  public final String LANGUAGE_SUPPORT_FILE_NAME = "app_language_support.csv";

  /**
   * Filled by MainActivity.onCreate from the bundled JSON config, and null before that.
   */
  public HashMap<String, Object> conf;
  public String uid;
  public File PATH_DATA;
  public MyHttp httpServer;
  public int httpPort = 20210;
  /**
   * Count of earlier launches read from preferences, so it is 0 on the first run.
   */
  public int runTimes = 0;
  public boolean isAd0;//是否体验版，例如没有外置广告
  public boolean hasGooglePlay = false;
  public File URI_ISO;
  public File URI_ISO_ZIP;
  public File URI_ISO_WWW;
  public volatile AD ad;//当前广告，与平台相关

  public IWXAPI wxApi;
  public int socSdk;
  public String homeUrl;

  // onActivityResult
  public static final int READ_FROM_LOCAL = 123456;
  public static final int SAVE_TO_LOCAL = 123455;
  public static final int SIGN_IN_GOOGLE = 10000;
  /**
   * Data waiting to be written once the user picks a save location. A String is written as UTF-8
   * and anything else is cast to byte[].
   */
  public static Object webview_save_file_data;//SAVE_TO_LOCAL, String or byte[]
  public static String webview_save_file_name;//SAVE_TO_LOCAL

  public static final String WX_APP_ID = "YOUR_WX_APP_ID";

  public GLOBAL() {
    uid = "0";
    socSdk = 0;
  }

  /**
   * The paths carry the app version, as in <files>/iso/<ver>/zip and <files>/iso/<ver>/www, so
   * each version gets its own folders. They stay null until this runs.
   */
  public void init() {
    PATH_DATA = MyApp.ins().getFilesDir();
    URI_ISO = new File(PATH_DATA + "/iso");
    URI_ISO_ZIP = new File(URI_ISO + "/" + Envir.getAppVer() + "/zip");
    URI_ISO_WWW = new File(URI_ISO + "/" + Envir.getAppVer() + "/www");
  }

  // 解压缩功能
  public boolean unzip(File a_file, File a_destDir) {
    try (ZipFile zip = new ZipFile(a_file)) {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      // Canonical paths resolve ".." and links, so an entry such as "../x" resolves outside
      // destPath and fails the prefix test. The appended separator stops a sibling such as "destX"
      // from passing as a child of "dest".
      String destPath = a_destDir.getCanonicalPath();

      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        File file = new File(a_destDir, entry.getName());
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
          throw new SecurityException("zip entry outside destination: " + entry.getName());
        }
        if (entry.isDirectory()) {
          file.mkdirs();
        }
        else {
          File parent = new File(file.getParent());
          if (!parent.exists()) {
            parent.mkdirs();//创建文件夹
          }

          InputStream is = zip.getInputStream(entry);
          // Each entry is read whole into memory, using the size the archive records. The loop
          // keeps reading until the buffer is full or read returns 0 or less.
          int size = (int) entry.getSize();
          byte[] buf = new byte[size];
          for (int index = 0; ; ) {
            int len = is.read(buf, index, size - index);
            if (len <= 0) { break; }
            index += len;
          }

          is.close();
          try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(buf);
          }
        }
      }
      return true;
    }
    catch (Throwable e) {
      Patch.trace("3-unzip:%s", e);
      return false;
    }
  }

  //发送事件
  public void statEvent(String a_category, String a_action, String a_value) {
  }

  //异常发送
  public void statException(String a_exMsg) {
  }

  //定义一个屏幕
  public void statSetScreen(String a_screenName) {
  }

  //设置用户编号
  public void statSetUid(String a_uid) {
    uid = a_uid;
  }

  //记录时间
  public void statTime(String a_category, String a_name, String a_value, long a_time) {
  }
}
