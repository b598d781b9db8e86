/*
 * Abstract binding for the contact address form. It holds final references to the title bar, two
 * row containers, the region text, the detail address field and that field's clear button, along
 * with the bound view model. A subclass implements setViewModel and does the actual view updates,
 * and getViewModel only returns the field that setter stores.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.modules.my.viewmodel.MyContactAddressViewModel;

/**
 * Views of the contact address form: the region (picked) and the detail address (typed,
 * two-way into viewModel) with its clear button.
 */
public abstract class MyEditAddressBinding extends ViewDataBinding {
  @NonNull
  public final TitleLayout titleBar;

  @NonNull
  public final LinearLayout clAddress;

  @NonNull
  public final LinearLayout clDetailAddress;

  @NonNull
  public final TextView tvSimpleAddress;

  @NonNull
  public final EditText etDetailAddress;

  @NonNull
  public final ImageButton ibDetailAddressClear;

  /**
   * Stays null until setViewModel runs, and getViewModel returns it unchanged.
   */
  @Bindable
  public MyContactAddressViewModel mViewModel;

  public MyEditAddressBinding(Object _bindingComponent, View _root,
      TitleLayout titleBar,
      LinearLayout clAddress,
      LinearLayout clDetailAddress,
      TextView tvSimpleAddress,
      EditText etDetailAddress,
      ImageButton ibDetailAddressClear) {
    // The 3 is the number of observable fields the binding can watch, local ids 0 to 2 in the
    // implementation.
    super(_bindingComponent, _root, 3);
    this.titleBar = titleBar;
    this.clAddress = clAddress;
    this.clDetailAddress = clDetailAddress;
    this.tvSimpleAddress = tvSimpleAddress;
    this.etDetailAddress = etDetailAddress;
    this.ibDetailAddressClear = ibDetailAddressClear;
  }

  public abstract void setViewModel(@Nullable MyContactAddressViewModel viewModel);

  @Nullable
  public MyContactAddressViewModel getViewModel() {
    return mViewModel;
  }
}
