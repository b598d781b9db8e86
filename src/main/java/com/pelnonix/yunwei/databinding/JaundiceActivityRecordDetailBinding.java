/*
 * Abstract binding for a layout with a line chart, a sex icon, a title layout and five text views,
 * plus a bindable record-detail view model. The constructor only stores the views its concrete
 * subclass locates.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.modules.jaundice.viewmodel.JaundiceRecordDetailViewModel;

public abstract class JaundiceActivityRecordDetailBinding extends ViewDataBinding {
  @Bindable
  public JaundiceRecordDetailViewModel mRecordDetailViewModel;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final ImageView babySexIcon;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final TextView babyNameView;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvDay;

  public JaundiceActivityRecordDetailBinding(Object _bindingComponent, View _root,
      LineChart chart, ImageView babySexIcon, TitleLayout titleLayout,
      TextView timeView, TextView valueView, TextView babyNameView, TextView tvHour, TextView tvDay) {
    // Reserves one local field slot for observing. The subclass uses it for the view model's
    // current-baby LiveData, under local field id 0.
    super(_bindingComponent, _root, 1);
    this.chart = chart;
    this.babySexIcon = babySexIcon;
    this.titleLayout = titleLayout;
    this.timeView = timeView;
    this.valueView = valueView;
    this.babyNameView = babyNameView;
    this.tvHour = tvHour;
    this.tvDay = tvDay;
  }
}
