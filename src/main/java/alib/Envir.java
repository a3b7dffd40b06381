package alib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import myCore.MyApp;

public class Envir {
	static String _myAppVer = null;
	private static String _uuid1 = null;
	private static String _uuid2 = null;

	public static String getISO_639_3166() //zh-CN, en-US
	{
		return Locale.getDefault().getLanguage().toLowerCase()+"-"+Locale.getDefault().getCountry().toUpperCase();
	}
	
	public static String getISO_639()
	{
		return getISO_639_3166().split("-")[0];
	}
	
	public static String getISO_3166()
	{
		String[] ar = getISO_639_3166().split("-", -1);
		return ar[ar.length-1];
	}

	public static boolean isInstalledFacebook() {
		boolean isInstall = false;
		try {
			MyApp.ins().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			isInstall = true;
		} catch (Throwable t) {
		}
		return isInstall;
	}

	public static boolean isPackageInstalled(String packagename) {
		PackageManager mPm = MyApp.ins().getPackageManager();
		boolean installed = false;
		try {
			PackageInfo info = mPm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				installed = true;
			} else {
				installed = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public static boolean isTablet() {
		// Needs MyApp's currentActivity to be set, because the window manager is taken from that
		// activity.
		WindowManager wm = MyApp.ins().currentActivity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Pixels divided by dots per inch gives each side in inches, and the diagonal follows from
		// Pythagoras. For example, 1080x1920 at 480 dpi gives 2.25 and 4.0, so the diagonal is
		// about 4.59 inches and the device is not a tablet.
		double x = Math.pow(dm.widthPixels/dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels/dm.ydpi, 2);
		double screenInches = Math.sqrt(x+y); // 屏幕尺寸
		return screenInches >= 7;
	}

	public static String getAbiVer() {
		// SUPPORTED_ABIS exists only from API 21; its first entry is the preferred ABI. Older
		// releases only have CPU_ABI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return Build.SUPPORTED_ABIS[0];
		}
		return Build.CPU_ABI;
	}

	public static int getAbiIntVer() {
		String abi = getAbiVer();
		// armeabi-v7a, x86 and x86_64 all map to 3, and any other ABI gives -1.
		if (abi.equals("armeabi")) {
			return 1;
		} else if (abi.equals("armeabi-v7a")) {
			return 3;
		} else if (abi.equals("arm64-v8a")) {
			return 7;
		} else if (abi.equals("x86")) {
			return 3;
		} else if (abi.equals("x86_64")) {
			return 3;
		} else
			return -1;
	}

	public static long getMemSize() {
		ActivityManager am = (ActivityManager) MyApp.ins().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// This is the total RAM in bytes, not the free memory.
		return info.totalMem;
	}

	public static int[] getScreenSize() {
		// Reads the system resources, so no Activity is needed. The size may differ from the
		// current window.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		return new int[] { width, height };
	}

	public static float getScreenDensity() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.density;
	}
	
	public static void getScreenProperty() {
		WindowManager wm = MyApp.ins().currentActivity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;// 手机屏幕的宽度
        int height = dm.heightPixels;// 手机屏幕的高度
        float density=dm.density;// 屏幕密度（像素比例：0.75/1.0/1.5）
        int densityDPI =dm.densityDpi;// 屏幕密度DPI（120 / 160 / 240）
        // 逆向推算
        int screenWidth=(int) (width/density);// 屏幕宽度(dp)
        int screenHeight=(int) (height/density);// 屏幕高度(dp)
        Patch.trace("h_bl屏幕宽度（像素）："+width);
        Patch.trace("h_bl屏幕高度（像素）："+height);
        Patch.trace("h_bl屏幕密度（0.75 / 1.0 / 1.5）："+density);
        Patch.trace("h_bl屏幕密度dpi（120 / 160 / 240）："+densityDPI);
        Patch.trace("h_bl屏幕宽度（dp）："+screenWidth);
        Patch.trace("h_bl屏幕高度（dp）："+screenHeight);
	}

	public static String getSysName() {
		return "android";
	}

	public static int getSysInt() {
		return 31;
	}
	
	public static String getAppName() {
		try {
			PackageManager pm = MyApp.ins().getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(getAppPackageName(), 0);
			if( ai != null )
				return (String)pm.getApplicationLabel(ai);
		}
		catch(Throwable t){}
		
		return "unknown";
	}

	public static String getAppPackageName() {
		return MyApp.ins().getPackageName();
	}

	public static String getAppVer() {
		// The first result is kept for the life of the process, including the "0" fallback.
		if (_myAppVer==null) {
			_myAppVer = getAppVer(null);
		}
		return _myAppVer;
	}

	public static String getAppVer(String apk) {
		// returns "0" when the app information is not found
		try {
			PackageManager pm = MyApp.ins().getPackageManager();
			PackageInfo pi = null;
			// With null this reads the installed app; otherwise apk is a file path to an archive.
			if (apk == null) {
				pi = pm.getPackageInfo(MyApp.ins().getPackageName(), 0);
			} else {
				pi = pm.getPackageArchiveInfo(apk, 0);
			}
			if( pi != null )
				return pi.versionName;
		}
		catch(Throwable t){}
		
		return "0";
	}

	public static float getAppVerFloat() {
		return getAppVerFloat(null);
	}

	// 優先 ad uid
	public static String getDeviceId() {
		// A null result is not stored, so the lookup repeats on every call until a value appears.
		if (_uuid1 == null) _uuid1 = getAdUid();
		return _uuid1;
	}

	// 優先 pseudo uid
	public static String getDevId2() {
		if (_uuid2 == null) _uuid2 = getPseudoUid();
		return _uuid2;
	}
	
	public static void preloadAdUid() {}

	private static String _adUid = null;
	public static String getAdUid() {
		return _adUid;
	}

	/**
	 * The build fields are comma separated, but ANDROID_ID and the serial are appended without a
	 * separator. The same device and install state always hash to the same hex MD5.
	 */
	public static String getPseudoUid() {
		StringBuilder sbHardwareInfo = new StringBuilder();
		boolean isPlayServiceUser = false;

		sbHardwareInfo.append(Build.MANUFACTURER);
		sbHardwareInfo.append(",").append(Build.PRODUCT);
		sbHardwareInfo.append(",").append(TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND);
		sbHardwareInfo.append(",").append(Build.MODEL);
		sbHardwareInfo.append(",").append(Build.BOARD);

		String android_id = Settings.Secure.getString(MyApp.ins().getContentResolver(), Settings.Secure.ANDROID_ID);
		sbHardwareInfo.append(TextUtils.isEmpty(android_id) ? "" : android_id);

		String serial = Build.SERIAL;
		sbHardwareInfo.append(TextUtils.isEmpty(serial) ? "" : serial);

		try {
			// Only whether this package exists matters here, because it decides the prefix below.
			MyApp.ins().getPackageManager().getPackageInfo("com.android.vending", 0);
			isPlayServiceUser = true;
		} catch (Throwable t) {
		}
		
		// devices without the Play Store get a "P-" prefix before hashing
		String sbHash = (isPlayServiceUser ? "" : "P-") + sbHardwareInfo.toString();
		return DataIo.getHexMd5ByString(sbHash);
	}
	
	private static String getRandomUid() {
		return "R-" + UUID.randomUUID().toString();
	}
	
	private static void saveDeviceUUID(Context context, String value) {
		// Mode 0 keeps the file private to the app. apply() writes in the background, so a read
		// right after still sees the new value in memory.
		SharedPreferences sPreferences = context.getSharedPreferences("cache_1", 0);
		sPreferences.edit().putString("value", value).apply();
	}
	

	/*
	 * 加載已保存的設備編號（Device ID）
	 */
	private static String loadDeviceUUID(Context context) {
		SharedPreferences sPreferences = context.getSharedPreferences("cache_1", 0);
		return sPreferences.getString("value", null);
	}

	public static float getAppVerFloat(String apk) {
		// A versionName with more parts, such as 1.2.3, is read up to its second dot (1.2).
		return Float.parseFloat(getAppVer(apk).replaceFirst("(\\.\\d*)\\..*", "$1"));
	}

	public static int getTimeZoneOffsetMs() {
		// The raw offset ignores daylight saving time.
		return TimeZone.getDefault().getRawOffset();
	}

	// 取得路徑下的所有檔案
	public static Object[] getDirFileList(File dir, boolean recursive, ArrayList<File> ls) {
		if (ls==null) ls = new ArrayList<File>();
		File[] la = dir.listFiles();
		if (la!=null) {
			for (File f : la) {
				if (recursive && f.isDirectory()) {
					getDirFileList(f, recursive, ls);
				} else {
					ls.add(f);
				}
			}
		}
		return ls.toArray();
	}

	// 刪除路徑
	public static void deleteTree(File path) {
		// Children go first, because File.delete fails on a non-empty directory. The results of
		// delete are ignored.
		if (!path.exists()) return;
		if (path.isDirectory()) {
			File[] ar = path.listFiles();
			if (ar != null) {
				for (File f : ar) {
					deleteTree(f);
				}
			}
		}
		path.delete();
	}

	// returns the active network type + 1, or 0 when no network is available
	public static int getNetworkType() {
		int netType = 0;
		try {
			ConnectivityManager cm = (ConnectivityManager) MyApp.ins().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ifInfo = cm.getActiveNetworkInfo();
			if (ifInfo != null && ifInfo.isAvailable()) {
				// The +1 keeps 0 free for no network. For example, TYPE_MOBILE (0) becomes 1 and
				// TYPE_WIFI (1) becomes 2.
				netType = ifInfo.getType() + 1;
			}
		} catch (Throwable t) {
		}
		return netType;
	}

	public static void runCmd(final String cmd, final EnvirCallback callback)
	{
		// The callback runs on this new thread, and only when the command exits with 0. It gets
		// stdout then stderr, with lines joined without newlines.
		new Thread() {
			@Override
			public void run() {

				Process process = null;
				try {
					process = Runtime.getRuntime().exec(cmd);
					// The output is read before waiting, so a full pipe cannot block the command.
					String line;
					StringBuilder in = new StringBuilder();
					BufferedReader successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
					while ((line = successResult.readLine()) != null) {
						in.append(line);
					}
					BufferedReader errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
					while ((line = errorResult.readLine()) != null) {
						in.append(line);
					}
					int result = process.waitFor();
					if (result == 0) {
						callback.onRunCmd(cmd, in.toString());
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
				// This runs whether the command succeeded or threw.
				if (process!=null) process.destroy();
			}
		}.start();
	}

	public static String getChanName() {
		return "googleplay";
	}
}
