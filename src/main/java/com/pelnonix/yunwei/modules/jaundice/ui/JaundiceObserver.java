package com.pelnonix.yunwei.modules.jaundice.ui;

import androidx.lifecycle.Observer;

import com.pelnonix.yunwei.modules.jaundice.data.JaundiceRecordDetail;

public final class JaundiceObserver implements Observer {
    public final int type;

    public static final JaundiceObserver jaundiceDetailObserver = new JaundiceObserver(0);
    public static final JaundiceObserver jaundiceRecordObserver = new JaundiceObserver(1);
    public static final JaundiceObserver goodsDetailObserver = new JaundiceObserver(2);

    public JaundiceObserver(int type) {
        this.type = type;
    }

    @Override
    public final void onChanged(Object t) {
        // Types 0 and 1 cast to JaundiceRecordDetail, so they must only observe LiveData of that
        // type. A value of any other class throws ClassCastException.
        switch (type) {
            case 0:
                JaundiceRecordDetailActivity.onJaundiceDetailChanged((JaundiceRecordDetail) t);
                break;
            case 1:
                JaundiceRecordDetailActivity.onJaundiceRecordChanged((JaundiceRecordDetail) t);
                break;
            default:
                // goods detail changes need no handling
                break;
        }
    }
}
