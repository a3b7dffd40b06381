package myCore;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: the page says it is ready; the back key exits on a second press within 3 s. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
  @Test
  public void loadCompletedRemovesLogoAndShowsWebView() throws Exception {
    MainActivity a = Launch.main();
    ImageView logo = a._logo;
    assertSame(a._layout, logo.getParent());
    Launch.fromPage(() -> Launch.bridge(a).loadCompleted());
    assertNull(a._logo);
    assertNull(logo.getParent());
    assertEquals(View.VISIBLE, a._webView.getVisibility());
  }

  // Instrumented, MainActivity reads the clock that the looper's idleFor advances.
  @Test
  @Config(instrumentedPackages = "myCore")
  public void backExitsOnlyOnASecondPressWithin3s() throws Exception {
    MainActivity a = Launch.main();
    int[] atSeconds = {0, 4, 5, 6};
    int last = 0;
    for (int s : atSeconds) {
      Launch.idle((s - last) * 1000L);
      last = s;
      assertFalse(a.isFinishing());
      a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      assertEquals(s < 5 ? 1 : 2, ShadowToast.shownToastCount());
    }
    assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
    assertEquals("OnAppExit()", Launch.js(a));
    assertTrue(a.isFinishing());
    assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
  }
}
