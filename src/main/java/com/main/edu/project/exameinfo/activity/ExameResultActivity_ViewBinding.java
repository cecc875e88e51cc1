/*
 * Connects ExameResultActivity's annotated fields to views in a source view and later clears them.
 * The constructor looks up each id in source and assigns the view, cast to the field's type,
 * directly into the target's package-visible fields. unbind drops the target reference and nulls
 * every field, so it can succeed only once per binding.
 */
package com.main.edu.project.exameinfo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.main.edu.project.R;
import com.main.edu.project.views.CompletedView;

public class ExameResultActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding already released.
   */
  private ExameResultActivity target;

  @UiThread
  public ExameResultActivity_ViewBinding(ExameResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and names the field in its message. The layout must therefore contain all fifteen ids.
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'tvSubjectName'", TextView.class);
    target.tvSubjectTime = Utils.findRequiredViewAsType(source, R.id.tv_subject_time, "field 'tvSubjectTime'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvStuNum = Utils.findRequiredViewAsType(source, R.id.tv_stu_num, "field 'tvStuNum'", TextView.class);
    target.tvSubjectScore = Utils.findRequiredViewAsType(source, R.id.tv_subject_score, "field 'tvSubjectScore'", TextView.class);
    target.tvSingleScore = Utils.findRequiredViewAsType(source, R.id.tv_single_score, "field 'tvSingleScore'", TextView.class);
    target.tvDoubleScore = Utils.findRequiredViewAsType(source, R.id.tv_double_score, "field 'tvDoubleScore'", TextView.class);
    target.tvDetermineScore = Utils.findRequiredViewAsType(source, R.id.tv_determine_score, "field 'tvDetermineScore'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvArgument = Utils.findRequiredViewAsType(source, R.id.tv_argument, "field 'tvArgument'", TextView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", ScrollView.class);
    target.view_circle = Utils.findRequiredViewAsType(source, R.id.view_circle, "field 'view_circle'", CompletedView.class);
    target.image_back = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'image_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExameResultActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    target.tvSubjectName = null;
    target.tvSubjectTime = null;
    target.tvUserName = null;
    target.tvStuNum = null;
    target.tvSubjectScore = null;
    target.tvSingleScore = null;
    target.tvDoubleScore = null;
    target.tvDetermineScore = null;
    target.tvLeft = null;
    target.tvArgument = null;
    target.rlLayout = null;
    target.layout = null;
    target.scrollLayout = null;
    target.view_circle = null;
    target.image_back = null;
  }
}
