package myCore;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

import wxapi.WXEntryActivity;

/**
 * The application: holds the shared GLOBAL, the current activity and the activities to finish on
 * exit.
 */
public class MyApp extends Application {
  private static MyApp _ins;
  public GLOBAL G = new GLOBAL();
  public Activity currentActivity;
  public int wantExitCount = 0;
  private final ArrayList<Activity> _activities = new ArrayList<>();

  public static MyApp ins() {
    return _ins;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    _ins = this;
  }

  public void init() {
    G.init();
    WXEntryActivity._handler = new WXEntryActivity.MyHandler();
  }

  public void addActivity(Activity a_activity) {
    _activities.add(a_activity);
  }

  // Finishes every added activity, then ends the process.
  public void exit() {
    for (Activity activity : _activities) {
      activity.finish();
    }
    _activities.clear();
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
