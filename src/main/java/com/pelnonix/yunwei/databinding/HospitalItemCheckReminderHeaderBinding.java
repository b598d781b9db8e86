/*
 * Abstract binding for the check-reminder header with no view fields or variables; it passes zero
 * observed fields to ViewDataBinding.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HospitalItemCheckReminderHeaderBinding extends ViewDataBinding {

  public HospitalItemCheckReminderHeaderBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
