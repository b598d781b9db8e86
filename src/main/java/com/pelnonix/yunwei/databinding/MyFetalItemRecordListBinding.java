/*
 * Abstract binding for one monitoring record row. It holds the preview image, hospital name,
 * status, start time, test duration and action label views. The bound item is set through the
 * abstract setItem and read back through getItem.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.my.data.RecordMonitorItem;

/**
 * One fetal monitoring record; MyFetalItemRecordListBindingImpl fills it from mItem. The
 * views iv_preview and btn_play are the ones the list listens on.
 */
public abstract class MyFetalItemRecordListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView tvHospitalName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTestTime;

  @NonNull
  public final TextView btnPlay;

  /**
   * Set only through setItem. It may be null, and the implementation then shows default values.
   */
  @Bindable
  public RecordMonitorItem mItem;

  public MyFetalItemRecordListBinding(Object _bindingComponent, View _root,
      ImageView ivPreview,
      TextView tvHospitalName,
      TextView tvStatus,
      TextView tvStartTime,
      TextView tvTestTime,
      TextView btnPlay) {
    // The 0 means no observable fields are watched. Changes inside mItem appear only after setItem
    // is called again.
    super(_bindingComponent, _root, 0);
    this.ivPreview = ivPreview;
    this.tvHospitalName = tvHospitalName;
    this.tvStatus = tvStatus;
    this.tvStartTime = tvStartTime;
    this.tvTestTime = tvTestTime;
    this.btnPlay = btnPlay;
  }

  public abstract void setItem(@Nullable RecordMonitorItem item);

  @Nullable
  public RecordMonitorItem getItem() {
    return mItem;
  }
}
