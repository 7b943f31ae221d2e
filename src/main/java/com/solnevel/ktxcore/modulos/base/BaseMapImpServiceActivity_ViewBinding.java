/*
 * Extends the map binding: the superclass binds the two map views first, then this class binds the
 * banner WebView, its CardView and the progress timer from the same source. unbind clears these
 * three fields and then calls super.unbind, which clears the map views, so each level keeps and
 * releases its own target reference.
 */
package com.solnevel.ktxcore.modulos.base;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;
import com.zenrenex.widgets.views.ProgressTimeView;

public class BaseMapImpServiceActivity_ViewBinding extends BaseMapActivity_ViewBinding {
  private BaseMapImpServiceActivity target;

  @UiThread
  public BaseMapImpServiceActivity_ViewBinding(BaseMapImpServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseMapImpServiceActivity_ViewBinding(BaseMapImpServiceActivity target, View source) {
    // Runs first so the map views are bound before the banner and timer fields.
    super(target, source);

    this.target = target;

    target.webBarnner = Utils.findRequiredViewAsType(source, R.id.webBarnner, "field 'webBarnner'", WebView.class);
    target.cardBanner = Utils.findRequiredViewAsType(source, R.id.cardBanner, "field 'cardBanner'", CardView.class);
    target.progressTime = Utils.findRequiredViewAsType(source, R.id.progressTime, "field 'progressTime'", ProgressTimeView.class);
  }

  @Override
  public void unbind() {
    BaseMapImpServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears only this level's reference; the superclass keeps its own until super.unbind.
    this.target = null;

    target.webBarnner = null;
    target.cardBanner = null;
    target.progressTime = null;

    // Clears the map views last; calling unbind twice throws here before this line is reached.
    super.unbind();
  }
}
