package myCore;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import alib.Patch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import myCore.databinding.ActivityMainBinding;

/** Jobs 13 to 15: GLOBAL.unzip, the trace helpers and the view binding, inside the running app. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
  static File zip(File dir, String... names) throws Exception {
    File file = new File(dir, "in.zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
      for (String name : names) {
        out.putNextEntry(new ZipEntry(name));
        out.write(name.getBytes());
      }
    }
    return file;
  }

  @Test
  public void unzipExtractsInsideTheDestinationOnly() throws Exception {
    GLOBAL G = Launch.main().G;
    assertTrue(G.URI_ISO_ZIP.getPath().endsWith("/iso/2.1/zip"));
    File dest = new File(G.URI_ISO_WWW, "www");
    assertTrue(G.unzip(zip(G.PATH_DATA, "d/", "d/e/f.txt", "g.txt"), dest));
    assertTrue(new File(dest, "d").isDirectory());
    assertEquals("d/e/f.txt", new String(Files.readAllBytes(new File(dest, "d/e/f.txt").toPath())));

    File bad = new File(G.PATH_DATA, "bad");
    assertFalse(G.unzip(zip(G.PATH_DATA, "a.txt", "../x", "b.txt"), bad));
    assertTrue(new File(bad, "a.txt").exists());
    assertFalse(new File(G.PATH_DATA, "x").exists());
    assertFalse(new File(bad, "b.txt").exists());
  }

  @Test
  public void traceFormatsAndLevelTraceLogsAtLevel2() throws Exception {
    Launch.main();
    Patch.trace("%s=%d", "n", 5);
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AMIN");
    assertEquals("n=5", logs.get(logs.size() - 1).msg);
    int count = logs.size();
    assertEquals("", LevelTrace.trace(0, "zero"));
    assertEquals("", LevelTrace.trace(1, "one"));
    assertEquals(count, ShadowLog.getLogsForTag("AMIN").size());
    assertEquals("", LevelTrace.trace(2, "two```WXD&3LEE`rest"));
    logs = ShadowLog.getLogsForTag("AMIN");
    assertEquals("two", logs.get(logs.size() - 1).msg);
  }

  @Test
  public void bindingFindsTheViewsOrNamesTheMissingOne() throws Exception {
    MainActivity a = Launch.main();
    ActivityMainBinding binding = ActivityMainBinding.inflate(LayoutInflater.from(a));
    assertSame(binding.getRoot(), binding.Layout);
    assertEquals(R.id._webView, binding.WebView.getId());
    assertEquals(R.id._logo, binding.Logo.getId());

    RelativeLayout layout = new RelativeLayout(a);
    ImageView logo = new ImageView(a);
    logo.setId(R.id._logo);
    layout.addView(logo);
    try {
      ActivityMainBinding.bind(layout);
      fail();
    } catch (NullPointerException e) {
      assertEquals("Missing required view with ID: my.ai.mind.map:id/_webView", e.getMessage());
    }
  }
}
