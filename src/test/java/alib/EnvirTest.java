package alib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import myCore.Launch;
import myCore.MyApp;

/** Job 12: Envir inside the running app. */
@RunWith(RobolectricTestRunner.class)
public class EnvirTest {
  @Test
  @Config(qualifiers = "zh-rCN-w1280dp-h800dp")
  public void localeAppScreenAndDevice() throws Exception {
    Launch.main();
    assertEquals("zh-CN zh CN", Envir.getISO_639_3166() + " " + Envir.getISO_639() + " " + Envir.getISO_3166());
    assertEquals("AI Mind Map my.ai.mind.map 2.1", Envir.getAppName() + " " + Envir.getAppPackageName() + " " + Envir.getAppVer());
    assertEquals(2.1f, Envir.getAppVerFloat(), 0);
    shadowOf(MyApp.ins().getPackageManager()).getInternalMutablePackageInfo("my.ai.mind.map").versionName = "1.2.3";
    assertEquals(1.2f, Envir.getAppVerFloat(), 0);
    assertTrue(Envir.isTablet());
    assertEquals(1280, (int) (Envir.getScreenSize()[0] / Envir.getScreenDensity()));

    String uid = Envir.getPseudoUid();
    assertEquals(DataIo.getHexMd5ByString("P-" + Build.MANUFACTURER + "," + Build.PRODUCT + "," + Build.BRAND + "," + Build.MODEL
        + "," + Build.BOARD + Build.SERIAL), uid);
    PackageInfo play = new PackageInfo();
    play.packageName = "com.android.vending";
    shadowOf(MyApp.ins().getPackageManager()).installPackage(play);
    assertEquals(DataIo.getHexMd5ByString(Build.MANUFACTURER + "," + Build.PRODUCT + "," + Build.BRAND + "," + Build.MODEL
        + "," + Build.BOARD + Build.SERIAL), Envir.getPseudoUid());

    String[][] abis = {{"armeabi", "1"}, {"arm64-v8a", "7"}, {"x86_64", "3"}, {"mips", "-1"}};
    for (String[] abi : abis) {
      ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{abi[0]});
      assertEquals(abi[0], Integer.parseInt(abi[1]), Envir.getAbiIntVer());
    }
    ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
    mem.totalMem = 3L << 30;
    shadowOf((ActivityManager) MyApp.ins().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
    assertEquals(3L << 30, Envir.getMemSize());
    assertEquals(ConnectivityManager.TYPE_MOBILE + 1, Envir.getNetworkType());
    shadowOf((ConnectivityManager) MyApp.ins().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    assertEquals(0, Envir.getNetworkType());
  }

  @Test
  public void filesAndCommands() throws Exception {
    Launch.main();
    File root = new File(MyApp.ins().getCacheDir(), "tree");
    new File(root, "sub").mkdirs();
    File ok = new File(root, "ok.sh"), fail = new File(root, "sub/fail.sh");
    Files.write(fail.toPath(), "echo no; exit 3".getBytes());
    Files.write(ok.toPath(), "sleep 0.3; printf %99999s; echo out; echo err >&2".getBytes());
    assertEquals(2, Envir.getDirFileList(root, false, null).length);
    assertArrayEquals(new Object[]{fail}, Envir.getDirFileList(new File(root, "sub"), true, null));
    assertEquals(2, Envir.getDirFileList(root, true, null).length);

    List<String> results = new ArrayList<>();
    Envir.runCmd("sh " + fail, (cmd, result) -> results.add(result));
    Envir.runCmd("sh " + ok, (cmd, result) -> results.add(result));
    for (int i = 0; i < 500 && results.isEmpty(); i++) Thread.sleep(10);
    Thread.sleep(100);
    assertEquals(List.of(" ".repeat(99999) + "outerr"), results);

    Envir.deleteTree(root);
    assertFalse(root.exists());
  }
}
