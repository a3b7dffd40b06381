package myCore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app as Android does: the manifest's launcher activity, then its 100 ms delayed start. */
public class Launch {
  public static MainActivity main() throws Exception {
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Class<? extends MainActivity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class);
    MainActivity a = Robolectric.buildActivity(cls, intent).setup().get();
    idle(100);
    return a;
  }

  public static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** The last JS that the app evaluated in the page. */
  public static String js(MainActivity a) {
    return shadowOf(a._webView).getLastEvaluatedJavascript();
  }

  public static MyJavascriptInterface bridge(MainActivity a) {
    return (MyJavascriptInterface) shadowOf(a._webView).getJavascriptInterface("MyWebView");
  }

  /** Calls the bridge as the page does, off the UI thread, then lets the UI thread run. */
  public static void fromPage(Runnable call) throws Exception {
    Thread t = new Thread(call);
    t.start();
    t.join();
    Launch.idle(0);
  }
}
