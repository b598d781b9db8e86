/*
 * Declares the views of the baby file form and the MyBabyFileViewModel behind them. The
 * constructor keeps the title and seven field views as final fields, and mViewModel holds the
 * model the subclass reads each row from.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.modules.my.viewmodel.MyBabyFileViewModel;

/**
 * Views of the baby file. Every row shows one ObservableField of viewModel; the name
 * is edited in place (two-way), the others through pickers.
 */
public abstract class MyActivityBabyFileBinding extends ViewDataBinding {
  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final EditText etBabyName;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvDeliveryMode;

  @NonNull
  public final TextView tvPremature;

  @NonNull
  public final TextView tvRiskFactors;

  /**
   * Null until setViewModel; getViewModel returns it unchanged.
   */
  @Bindable
  public MyBabyFileViewModel mViewModel;

  public MyActivityBabyFileBinding(Object _bindingComponent, View _root,
      TitleLayout titleLayout,
      EditText etBabyName,
      TextView tvSex,
      TextView tvBirthday,
      TextView tvWeight,
      TextView tvDeliveryMode,
      TextView tvPremature,
      TextView tvRiskFactors) {
    // Seven observable slots, one for each field the subclass watches on the model.
    super(_bindingComponent, _root, 7);
    this.titleLayout = titleLayout;
    this.etBabyName = etBabyName;
    this.tvSex = tvSex;
    this.tvBirthday = tvBirthday;
    this.tvWeight = tvWeight;
    this.tvDeliveryMode = tvDeliveryMode;
    this.tvPremature = tvPremature;
    this.tvRiskFactors = tvRiskFactors;
  }

  /**
   * Null is accepted; the rows then show empty text on the next pass.
   */
  public abstract void setViewModel(@Nullable MyBabyFileViewModel viewModel);

  @Nullable
  public MyBabyFileViewModel getViewModel() {
    return mViewModel;
  }
}
