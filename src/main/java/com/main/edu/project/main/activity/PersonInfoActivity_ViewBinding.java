/*
 * Binds PersonInfoActivity's annotated fields to views found under a root view, and routes clicks
 * on five views to onViewClicked. The constructor looks up each view by id and stores it in the
 * activity. unbind later clears those fields and detaches the listeners. The binding is one-shot:
 * after unbind has run, a second call throws.
 */
package com.main.edu.project.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.main.edu.project.R;

/**
 * Holds the activity until unbind so the fields and listeners can be cleared.
 */
public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  /**
   * These five fields hold the clickable views so unbind can remove their listeners, including the
   * submit and education views that the activity has no field for.
   */
  private View birthLayoutView;

  private View sexLayoutView;

  private View addressLayoutView;

  private View submitView;

  private View eduLayoutView;

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", RelativeLayout.class);
    target.engName = Utils.findRequiredViewAsType(source, R.id.eng_name, "field 'engName'", EditText.class);
    target.engNameLayout = Utils.findRequiredViewAsType(source, R.id.eng_name_layout, "field 'engNameLayout'", RelativeLayout.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth'", TextView.class);
    // birth_layout is both a field and a click target, so it is looked up once, cast for the
    // field, and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.birth_layout, "field 'birthLayout' and method 'onViewClicked'");
    target.birthLayout = Utils.castView(view, R.id.birth_layout, "field 'birthLayout'", RelativeLayout.class);
    birthLayoutView = view;
    // A debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so one tap cannot open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nameSex = Utils.findRequiredViewAsType(source, R.id.name_sex, "field 'nameSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sex_layout, "field 'sexLayout' and method 'onViewClicked'");
    target.sexLayout = Utils.castView(view, R.id.sex_layout, "field 'sexLayout'", RelativeLayout.class);
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nameAddress = Utils.findRequiredViewAsType(source, R.id.name_address, "field 'nameAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_layout, "field 'addressLayout' and method 'onViewClicked'");
    target.addressLayout = Utils.castView(view, R.id.address_layout, "field 'addressLayout'", RelativeLayout.class);
    addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.namePostCode = Utils.findRequiredViewAsType(source, R.id.name_post_code, "field 'namePostCode'", EditText.class);
    target.postCodeLayout = Utils.findRequiredViewAsType(source, R.id.post_code_layout, "field 'postCodeLayout'", RelativeLayout.class);
    target.nameFaxNum = Utils.findRequiredViewAsType(source, R.id.name_fax_num, "field 'nameFaxNum'", EditText.class);
    target.faxNumLayout = Utils.findRequiredViewAsType(source, R.id.fax_num_layout, "field 'faxNumLayout'", RelativeLayout.class);
    target.activityPersonInfo = Utils.findRequiredViewAsType(source, R.id.activity_person_info, "field 'activityPersonInfo'", LinearLayout.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    target.editVocation = Utils.findRequiredViewAsType(source, R.id.edit_vocation, "field 'editVocation'", EditText.class);
    target.editEdu = Utils.findRequiredViewAsType(source, R.id.edit_edu, "field 'editEdu'", TextView.class);
    target.editRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'editRemark'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'image4'", ImageView.class);
    target.image5 = Utils.findRequiredViewAsType(source, R.id.image5, "field 'image5'", ImageView.class);
    target.image6 = Utils.findRequiredViewAsType(source, R.id.image6, "field 'image6'", ImageView.class);
    target.image7 = Utils.findRequiredViewAsType(source, R.id.image7, "field 'image7'", ImageView.class);
    target.image8 = Utils.findRequiredViewAsType(source, R.id.image8, "field 'image8'", ImageView.class);
    target.image9 = Utils.findRequiredViewAsType(source, R.id.image9, "field 'image9'", ImageView.class);
    target.image_back = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'image_back'", ImageView.class);
    // The submit button and the education row have only a click binding, so just the raw view is
    // kept.
    view = Utils.findRequiredView(source, R.id.btn_login_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edu_layout, "method 'onViewClicked'");
    eduLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local variable before it is nulled, so the fields below can still be
    // cleared.
    PersonInfoActivity target = this.target;
    // A null target means unbind already ran; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.name = null;
    target.nameLayout = null;
    target.engName = null;
    target.engNameLayout = null;
    target.birth = null;
    target.birthLayout = null;
    target.nameSex = null;
    target.sexLayout = null;
    target.nameAddress = null;
    target.addressLayout = null;
    target.namePostCode = null;
    target.postCodeLayout = null;
    target.nameFaxNum = null;
    target.faxNumLayout = null;
    target.activityPersonInfo = null;
    target.editAddress = null;
    target.editVocation = null;
    target.editEdu = null;
    target.editRemark = null;
    target.title = null;
    target.image = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.image5 = null;
    target.image6 = null;
    target.image7 = null;
    target.image8 = null;
    target.image9 = null;
    target.image_back = null;

    // Removing the listeners drops the anonymous classes' hold on the activity; the saved views
    // are then released.
    birthLayoutView.setOnClickListener(null);
    birthLayoutView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    eduLayoutView.setOnClickListener(null);
    eduLayoutView = null;
  }
}
