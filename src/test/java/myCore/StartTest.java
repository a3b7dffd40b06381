package myCore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** Job 1: the app starts, loads its home page with the bridge, counts launches and preloads ads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void startLoadsHomePageWithBridgeAndPreloadsAds() throws Exception {
    MainActivity a = Launch.main();
    ShadowWebView web = shadowOf(a._webView);
    assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(
        "https://www.site-a.example/tools/markmap/template.php?appId=my.ai.mind.map&appVer=2.1&chan=googleplay&isTest=0&runEnvir=app&"));
    assertTrue(web.getJavascriptInterface("MyWebView") instanceof MyJavascriptInterface);
    assertSame(a, MyApp.ins().currentActivity);
    assertEquals(0, a.G.runTimes);
    for (String unit : new String[]{"banner", "paster", "interstitial", "reward", "coins"}) {
      assertTrue(unit, a.G.ad.getLoaded(unit));
    }
    assertEquals(1, Launch.main().G.runTimes);
  }

  @Test
  @Config(qualifiers = "zh-rCN")
  public void chinaLoadsTheOtherHostsFolder() throws Exception {
    String url = shadowOf(Launch.main()._webView).getLastLoadedUrl();
    assertTrue(url, url.startsWith("https://www.site-b.example/tools/markmap/?appId=my.ai.mind.map&"));
  }
}
