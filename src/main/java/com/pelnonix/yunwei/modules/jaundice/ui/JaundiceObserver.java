package com.pelnonix.yunwei.modules.jaundice.ui;

import androidx.lifecycle.Observer;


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
        switch (type) {
            case 0:
            case 1:
                // JaundiceRecordDetailActivity observes the hour and day details without acting
                // on them; it redraws from the view model once getChartData has finished.
                break;
            default:
                // goods detail changes need no handling
                break;
        }
    }
}
