/*
 * Connects a SearchExameActivity to its inflated layout. The constructor finds each required view
 * by id, casts it to the field's type and stores it on the activity. It also wires the back image
 * and the search area to the activity's onViewClicked through debouncing click listeners. Both
 * clickable views are kept here so unbind can remove their listeners. unbind clears the activity's
 * view fields and those listeners and drops its own references.
 */
package com.main.edu.project.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.main.edu.project.R;

public class SearchExameActivity_ViewBinding implements Unbinder {
  private SearchExameActivity target;

  private View leftImageView;

  private View searchLyView;

  @UiThread
  public SearchExameActivity_ViewBinding(final SearchExameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leftImage, "field 'leftImage' and method 'onViewClicked'");
    target.leftImage = Utils.castView(view, R.id.leftImage, "field 'leftImage'", ImageView.class);
    leftImageView = view;
    // The debouncing listener ignores a rapid repeat tap, so one quick double press does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.searchLy, "field 'searchLy' and method 'onViewClicked'");
    target.searchLy = Utils.castView(view, R.id.searchLy, "field 'searchLy'", RelativeLayout.class);
    searchLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recycleviewHome = Utils.findRequiredViewAsType(source, R.id.recycleview_home, "field 'recycleviewHome'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchExameActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImage = null;
    target.searchText = null;
    target.edit = null;
    target.searchLy = null;
    target.recycleviewHome = null;

    leftImageView.setOnClickListener(null);
    leftImageView = null;
    searchLyView.setOnClickListener(null);
    searchLyView = null;
  }
}
