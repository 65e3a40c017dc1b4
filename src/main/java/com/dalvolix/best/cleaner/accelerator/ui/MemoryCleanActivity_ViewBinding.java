/*
 * Connects the activity's view with id clear to onClickClear through a debouncing listener; unbind
 * detaches that listener and drops both references, and may run once.
 */
package com.dalvolix.best.cleaner.accelerator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvolix.best.cleaner.accelerator.R;

public class MemoryCleanActivity_ViewBinding implements Unbinder {
  private MemoryCleanActivity target;

  private View view2131755698;

  @UiThread
  public MemoryCleanActivity_ViewBinding(MemoryCleanActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemoryCleanActivity_ViewBinding(final MemoryCleanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClickClear'");
    view2131755698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryCleanActivity target = this.target;
    // target is nulled below, so a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener releases the anonymous listener, which holds the activity.
    view2131755698.setOnClickListener(null);
    view2131755698 = null;
  }
}
