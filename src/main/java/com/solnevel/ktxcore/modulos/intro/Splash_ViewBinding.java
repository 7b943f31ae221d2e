/*
 * Connects Splash's three @BindView fields to views in its layout and releases them. The
 * one-argument constructor searches from the window's decor view. findRequiredViewAsType looks up
 * each id, casts the view to ImageView, and uses the field text for its error message. unbind
 * nulls those fields and clears target, so a second call throws IllegalStateException.
 */
package com.solnevel.ktxcore.modulos.intro;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class Splash_ViewBinding implements Unbinder {
  private Splash target;

  @UiThread
  public Splash_ViewBinding(Splash target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Splash_ViewBinding(Splash target, View source) {
    this.target = target;

    target.ivSplash = Utils.findRequiredViewAsType(source, R.id.ivSplash, "field 'ivSplash'", ImageView.class);
    target.powered = Utils.findRequiredViewAsType(source, R.id.powered, "field 'powered'", ImageView.class);
    target.ivClipp = Utils.findRequiredViewAsType(source, R.id.iv_clipp, "field 'ivClipp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Splash target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSplash = null;
    target.powered = null;
    target.ivClipp = null;
  }
}
