/*
 * Binds the views of the activity_main layout to typed fields. inflate builds the view tree from
 * the layout resource, adds it to the parent itself when asked, and then passes it to bind. bind
 * looks up each required child by ID. The root is cast to RelativeLayout and fills both the root
 * and the Layout field.
 */
package myCore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import myCore.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout Layout;

  @NonNull
  public final ImageView Logo;

  @NonNull
  public final WebView WebView;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout Layout,
      @NonNull ImageView Logo, @NonNull WebView WebView) {
    this.rootView = rootView;
    this.Layout = Layout;
    this.Logo = Logo;
    this.WebView = WebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater never attaches the view; attaching is done by hand below, so
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so breaking out on a null result leaves id
    // naming the first missing view, which becomes the resource name in the exception.
    missingId: {
      // The cast throws ClassCastException if the root view is not a RelativeLayout.
      RelativeLayout Layout = (RelativeLayout) rootView;

      id = R.id._logo;
      ImageView Logo = ViewBindings.findChildViewById(rootView, id);
      if (Logo == null) {
        break missingId;
      }

      id = R.id._webView;
      WebView WebView = ViewBindings.findChildViewById(rootView, id);
      if (WebView == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, Layout, Logo, WebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
