/*
 * Wires TutorialActivity's annotated fields and click handlers. The constructor looks up each view
 * by id in the source view and assigns the activity's fields, and it sets debouncing click
 * listeners that call onStartClicked and onNextClicked. A missing view or one of the wrong type
 * fails the lookup with the given description. unbind undoes every assignment and listener, and
 * the ids here must match the annotations in the activity.
 */
package com.dalvolix.best.cleaner.accelerator.tutorial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvolix.best.cleaner.accelerator.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  /**
   * Kept so unbind can remove the listeners after the activity's fields are cleared.
   */
  private View viewBtnStart;

  private View viewBtnNext;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // Without an explicit source, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    // btnStart is both a bound field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onStartClicked'");
    target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", TextView.class);
    viewBtnStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClicked();
      }
    });
    target.loadingPager1 = Utils.findRequiredViewAsType(source, R.id.loadingPage1, "field 'loadingPager1'", ImageView.class);
    target.loadingPager2 = Utils.findRequiredViewAsType(source, R.id.loadingPage2, "field 'loadingPager2'", ImageView.class);
    target.loadingPager3 = Utils.findRequiredViewAsType(source, R.id.loadingPage3, "field 'loadingPager3'", ImageView.class);
    target.loadingPager4 = Utils.findRequiredViewAsType(source, R.id.loadingPage4, "field 'loadingPager4'", ImageView.class);
    target.loadingPager5 = Utils.findRequiredViewAsType(source, R.id.loadingPage5, "field 'loadingPager5'", ImageView.class);
    target.loadingPager6 = Utils.findRequiredViewAsType(source, R.id.loadingPage6, "field 'loadingPager6'", ImageView.class);
    // btnNext has only a click method and no field, so its view is kept here alone.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onNextClicked'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    // Bindings can be cleared once only; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStart = null;
    target.loadingPager1 = null;
    target.loadingPager2 = null;
    target.loadingPager3 = null;
    target.loadingPager4 = null;
    target.loadingPager5 = null;
    target.loadingPager6 = null;

    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
