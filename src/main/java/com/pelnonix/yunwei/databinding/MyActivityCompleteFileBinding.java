/*
 * Abstract base for the pregnancy file binding. It stores the twenty-two views its subclass
 * resolves and declares the view model field; unlike MyActivitySetPwdBinding, it declares no
 * setter or getter for that field.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.modules.my.viewmodel.MyCompleteFileViewModel;
import com.pelnonix.yunwei.widgets.CircleImageView;

/**
 * Views of the pregnancy file. MyActivityCompleteFileBindingImpl binds them to the sixteen
 * observable fields of mViewModel; the pregnancy rows show only while pregnant.
 */
public abstract class MyActivityCompleteFileBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clChildBirthDate;

  @NonNull
  public final ConstraintLayout clFrontHeight;

  @NonNull
  public final ConstraintLayout clBabies;

  @NonNull
  public final ConstraintLayout clFrontWeight;

  @NonNull
  public final EditText etRealName;

  @NonNull
  public final EditText etNickName;

  @NonNull
  public final EditText etContactName;

  @NonNull
  public final EditText etContactPhone;

  @NonNull
  public final CircleImageView ivHeadPicture;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final TextView tvBirthDayDate;

  @NonNull
  public final TextView tvPregnantSubtitle;

  @NonNull
  public final TextView tvContactAddress;

  @NonNull
  public final TextView tvContactSimpleAddress;

  @NonNull
  public final TextView tvChildBirthDate;

  @NonNull
  public final TextView tvFrontHeight;

  @NonNull
  public final TextView tvPregnantTitle;

  @NonNull
  public final TextView tvYearOld;

  @NonNull
  public final TextView tvBabies;

  @NonNull
  public final TextView tvContactRelationShip;

  @NonNull
  public final TextView tvFrontWeight;

  @Bindable
  public MyCompleteFileViewModel mViewModel;

  /**
   * The subclass passes each view already cast, and the views are matched by position. Adding a
   * view therefore means adding it in the same place here, in the fields, and in the subclass
   * call.
   */
  public MyActivityCompleteFileBinding(Object _bindingComponent, View _root,
      ConstraintLayout clChildBirthDate,
      ConstraintLayout clFrontHeight,
      ConstraintLayout clBabies,
      ConstraintLayout clFrontWeight,
      EditText etRealName,
      EditText etNickName,
      EditText etContactName,
      EditText etContactPhone,
      CircleImageView ivHeadPicture,
      ScrollView svContainer,
      TitleLayout titleLayout,
      TextView tvBirthDayDate,
      TextView tvPregnantSubtitle,
      TextView tvContactAddress,
      TextView tvContactSimpleAddress,
      TextView tvChildBirthDate,
      TextView tvFrontHeight,
      TextView tvPregnantTitle,
      TextView tvYearOld,
      TextView tvBabies,
      TextView tvContactRelationShip,
      TextView tvFrontWeight) {
    // 16 sizes the listener array for observable fields, which allows slot ids 0 to 15 in
    // updateRegistration.
    super(_bindingComponent, _root, 16);
    this.clChildBirthDate = clChildBirthDate;
    this.clFrontHeight = clFrontHeight;
    this.clBabies = clBabies;
    this.clFrontWeight = clFrontWeight;
    this.etRealName = etRealName;
    this.etNickName = etNickName;
    this.etContactName = etContactName;
    this.etContactPhone = etContactPhone;
    this.ivHeadPicture = ivHeadPicture;
    this.svContainer = svContainer;
    this.titleLayout = titleLayout;
    this.tvBirthDayDate = tvBirthDayDate;
    this.tvPregnantSubtitle = tvPregnantSubtitle;
    this.tvContactAddress = tvContactAddress;
    this.tvContactSimpleAddress = tvContactSimpleAddress;
    this.tvChildBirthDate = tvChildBirthDate;
    this.tvFrontHeight = tvFrontHeight;
    this.tvPregnantTitle = tvPregnantTitle;
    this.tvYearOld = tvYearOld;
    this.tvBabies = tvBabies;
    this.tvContactRelationShip = tvContactRelationShip;
    this.tvFrontWeight = tvFrontWeight;
  }
}
