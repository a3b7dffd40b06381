package myCore;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs MainActivity's posted work on the main thread.
 */
public class MainActivityUiHandler extends Handler {
  public MainActivityUiHandler(MainActivity a_activity) {
    super(Looper.getMainLooper());
  }
}
