/*
 * Wires a ProActivity to its layout. The constructor looks up thirteen views by id into the
 * activity's fields, then attaches click listeners to three plan rows and a back button, keeping
 * those four clickable views in its own fields. unbind reverses all of this: it nulls the
 * activity's fields and detaches the listeners, and it may run only once per binding. Each Butter
 * Knife lookup throws if the id is missing or the view has the wrong type, so the layout must
 * contain every id used here.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is also the flag that makes a second unbind throw.
   */
  private ProActivity target;

  /**
   * The activity has no field for this view or the other three stored below; they are kept only so
   * unbind can detach their listeners.
   */
  private View llStartView;

  private View llBasicView;

  private View llSuperView;

  private View ibBackView;

  @UiThread
  public ProActivity_ViewBinding(ProActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProActivity_ViewBinding(final ProActivity target, View source) {
    this.target = target;

    View view;
    target.tvBottomText = Utils.findRequiredViewAsType(source, R.id.tvBottomText, "field 'tvBottomText'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.tvBasic = Utils.findRequiredViewAsType(source, R.id.tvBasic, "field 'tvBasic'", TextView.class);
    target.tvSuper = Utils.findRequiredViewAsType(source, R.id.tvSuper, "field 'tvSuper'", TextView.class);
    target.tvSuperBigPrice = Utils.findRequiredViewAsType(source, R.id.tvSuperBigPrice, "field 'tvSuperBigPrice'", TextView.class);
    target.tvSuperPerWeek = Utils.findRequiredViewAsType(source, R.id.tvSuperPerWeek, "field 'tvSuperPerWeek'", TextView.class);
    target.tvBasicPerWeek = Utils.findRequiredViewAsType(source, R.id.tvBasicPerWeek, "field 'tvBasicPerWeek'", TextView.class);
    target.tvStartBigPrice = Utils.findRequiredViewAsType(source, R.id.tvStartBigPrice, "field 'tvStartBigPrice'", TextView.class);
    target.tvBasicBigPrice = Utils.findRequiredViewAsType(source, R.id.tvBasicBigPrice, "field 'tvBasicBigPrice'", TextView.class);
    target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.flProgressBar, "field 'flProgressBar'", FrameLayout.class);
    target.tvAboutProStart = Utils.findRequiredViewAsType(source, R.id.tvAboutProStart, "field 'tvAboutProStart'", TextView.class);
    target.tvAboutProBasic = Utils.findRequiredViewAsType(source, R.id.tvAboutProBasic, "field 'tvAboutProBasic'", TextView.class);
    target.tvAboutProSuper = Utils.findRequiredViewAsType(source, R.id.tvAboutProSuper, "field 'tvAboutProSuper'", TextView.class);
    // All three plan rows call the same onBuyClicked and pass in the clicked view, so ProActivity
    // tells the plans apart by that view, not by which listener fired.
    view = Utils.findRequiredView(source, R.id.llStart, "method 'onBuyClicked'");
    llStartView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the main thread has
    // re-enabled it after an earlier click on any debounced view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBasic, "method 'onBuyClicked'");
    llBasicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSuper, "method 'onBuyClicked'");
    llSuperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClicked(p0);
      }
    });
    // No view is passed here because onBackClicked takes none.
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onBackClicked'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProActivity target = this.target;
    // Checking first makes a repeated unbind fail at once instead of working on fields it has
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so the binding drops its reference to the activity even if a
    // later step throws.
    this.target = null;

    target.tvBottomText = null;
    target.tvStart = null;
    target.tvBasic = null;
    target.tvSuper = null;
    target.tvSuperBigPrice = null;
    target.tvSuperPerWeek = null;
    target.tvBasicPerWeek = null;
    target.tvStartBigPrice = null;
    target.tvBasicBigPrice = null;
    target.flProgressBar = null;
    target.tvAboutProStart = null;
    target.tvAboutProBasic = null;
    target.tvAboutProSuper = null;

    // Each anonymous listener captures target, so it is removed from its view before the reference
    // is dropped; otherwise the view would keep the activity reachable.
    llStartView.setOnClickListener(null);
    llStartView = null;
    llBasicView.setOnClickListener(null);
    llBasicView = null;
    llSuperView.setOnClickListener(null);
    llSuperView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
