/*
 * Wraps an AmapAjxView as a ViewLayer. The constructor creates the view and loads the given
 * component and page with the bundle right away. Back presses are forwarded to the view, destroy
 * releases it, and visibility and configuration changes are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import com.valdevia.ajx3.views.AmapAjxView;

public class AjxLayer implements ViewLayer {

  public AmapAjxView view;

  @Override
  public AmapAjxView getView() {
    return view;
  }

  public AjxLayer(Context context, String componentName, String pageName, Object bundle) {
    view = new AmapAjxView(context);
    view.load(componentName, bundle, pageName, "AJX_VIEW_LAYER");
  }

  @Override
  public void onVisibilityChanged(boolean isVisible) {

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

  }

  public void destroy() {
    view.onDestroy();
  }

  @Override
  public boolean onBackPressed() {
    if (view != null) {
      return view.backPressed();
    }
    return false;
  }
}
