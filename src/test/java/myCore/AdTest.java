package myCore;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.RelativeLayout;

import alib.DataIo;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Locale;

import myAd.AdGAD;

/** Job 5: ads shown from the page, and AdGAD's rules. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
  static final String REWARD = "OnAppReward(`my.ai.mind.map`,`googleplay`,";

  static void show(MainActivity a, String name) throws Exception {
    Launch.fromPage(() -> Launch.bridge(a).showAd(name));
  }

  /** An AdGAD of the launched app over a slot of the test's own. */
  static AdGAD ad(MainActivity a, String units) {
    AdGAD ad = new AdGAD();
    ad.init(a, (HashMap) DataIo.jsonStrToObj("{\"ratings\":{\"*\":\"PG\",\"en-US\":\"T\",\"CN\":\"G\",\"ja\":\"MA\"},\"units\":" + units + "}"));
    return ad;
  }

  @Test
  public void rewardedAdRewardsThePageAfterDismissal() throws Exception {
    MainActivity a = Launch.main();
    show(a, "reward");
    assertEquals(REWARD + "0,{\"name\":\"reward\",\"value\":{\"name\":\"reward\",\"num\":1}})", Launch.js(a));
    show(a, "coins");
    assertEquals(REWARD + "0,{\"name\":\"coins\",\"value\":{\"name\":\"reward\",\"num\":1}})", Launch.js(a));

    a.G.ad = ad(a, "{\"broken\":{\"type\":3,\"ids\":[\"\"],\"rand\":1.0}}");
    show(a, "broken");
    assertEquals(REWARD + "-1,`Unable to load AD,\nPlease check your network!`)", Launch.js(a));
  }

  @Test
  public void bannersJoinTheLayoutOnceAndClose() throws Exception {
    MainActivity a = Launch.main();
    show(a, "banner");
    show(a, "paster");
    View banner = a.G.ad.getViewBy("banner");
    View paster = a.G.ad.getViewBy("paster");
    assertSame(a._layout, banner.getParent());
    assertEquals(View.VISIBLE, banner.getVisibility());
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
    assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, lp.width);
    assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    lp = (RelativeLayout.LayoutParams) paster.getLayoutParams();
    assertEquals(a.getResources().getDisplayMetrics().widthPixels / 2, lp.width);
    assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.ALIGN_PARENT_LEFT));

    int children = a._layout.getChildCount();
    Launch.fromPage(() -> Launch.bridge(a).closeAd("banner"));
    assertEquals(View.GONE, banner.getVisibility());
    show(a, "banner");
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals(children, a._layout.getChildCount());
  }

  @Test
  public void fullScreenAdsReloadAndBlockOthersUnlessForced() throws Exception {
    MainActivity a = Launch.main();
    AdGAD ad = ad(a, "{\"inter\":{\"type\":2,\"ids\":[\"x\"],\"rand\":1.0},\"rew\":{\"type\":3,\"ids\":[\"y\"],\"rand\":1.0}}");
    assertFalse(ad.show("inter", false, false));
    assertFalse(ad.getLoaded("rew"));
    ad.load("rew");
    Launch.idle(0);
    assertTrue(ad.show("inter", false, false));
    assertFalse(ad.show("rew", false, false));
    assertTrue(ad.show("rew", false, true));
    assertTrue(ad.show("rew", false, true));
    assertTrue(ad.show("inter", false, false));
    assertFalse(ad.getLoaded("inter"));
    Launch.idle(0);
    assertTrue(ad.getLoaded("inter"));
    assertTrue(ad.show("inter", false, false));
  }

  @Test
  public void unitsRatingsAndRand() throws Exception {
    MainActivity a = Launch.main();
    String[][] cases = {{"en", "US", "T"}, {"zh", "CN", "G"}, {"ja", "JP", "MA"}, {"fr", "FR", "PG"}};
    for (String[] c : cases) {
      Locale.setDefault(new Locale(c[0], c[1]));
      ad(a, "{}");
      assertEquals(c[2], MobileAds.getRequestConfiguration().getMaxAdContentRating());
    }
    AdGAD ad = ad(a, "{\"on\":{\"type\":1,\"rand\":0.5},\"off\":{\"type\":1,\"rand\":0.0},\"a\":\"b\",\"b\":\"on\"}");
    assertSame(ad.getUnit("on"), ad.getUnit("a"));
    assertTrue(ad.isAllow("a"));
    assertFalse(ad.isAllow("off"));
    assertFalse(ad.isAllow("none"));
  }
}
