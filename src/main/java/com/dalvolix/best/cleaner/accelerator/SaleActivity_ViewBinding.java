/*
 * Binds a SaleActivity to its layout. It finds six views into the activity's fields and wires the
 * back and buy buttons to the activity's handlers through debouncing listeners. It keeps those two
 * clickable views so unbind can detach their listeners. unbind clears everything once, and a
 * second call throws.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SaleActivity_ViewBinding implements Unbinder {
  private SaleActivity target;

  private View ibBackView;

  private View buttonBuyView;

  @UiThread
  public SaleActivity_ViewBinding(SaleActivity target) {
    // Searches from the decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleActivity_ViewBinding(final SaleActivity target, View source) {
    this.target = target;

    View view;
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvAutomaticPay = Utils.findRequiredViewAsType(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tvWeek, "field 'tvWeek'", TextView.class);
    // ibBack is both a field and a click target, so the view is found once, cast into the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ibBack, "field 'ibBack' and method 'onBackClicked'");
    target.ibBack = Utils.castView(view, R.id.ibBack, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.flProgressBar, "field 'flProgressBar'", FrameLayout.class);
    // buttonBuy has no field in the activity; only this binding keeps a reference, for unbind.
    view = Utils.findRequiredView(source, R.id.buttonBuy, "method 'onBuyClicked'");
    buttonBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleActivity target = this.target;
    // target doubles as the bound flag, so a repeated unbind fails here before touching nulled
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOldPrice = null;
    target.tvPrice = null;
    target.tvAutomaticPay = null;
    target.tvWeek = null;
    target.ibBack = null;
    target.flProgressBar = null;

    // Each listener captures target, so it is detached before the view reference is dropped.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    buttonBuyView.setOnClickListener(null);
    buttonBuyView = null;
  }
}
