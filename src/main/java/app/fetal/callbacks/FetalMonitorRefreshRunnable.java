/*
 * Adds one timing record to the monitor screen's fetal chart and then refreshes that screen's
 * views. Both switch branches run the same steps, so the variant does not change the result.
 */
package app.fetal.callbacks;

import com.pelnonix.yunwei.modules.fetalHeart.ui.FetalMonitorActivity2;

import app.timing.ElapsedTimer;
import kotlin.jvm.internal.Intrinsics;

public final class FetalMonitorRefreshRunnable implements Runnable {
    // Selects which of the (identical) branches runs
    public final int variant;
    public final FetalMonitorActivity2 activity;
    /**
     * The record appended to the chart when run() is called; it must not be null.
     */
    public final ElapsedTimer.ElapsedRecord timeData;

    public FetalMonitorRefreshRunnable(FetalMonitorActivity2 activity, ElapsedTimer.ElapsedRecord timeData, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.timeData = timeData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (variant) {
            case 0:
                {
                    FetalMonitorActivity2 monitorActivity = this.activity;
                    ElapsedTimer.ElapsedRecord record = this.timeData;
                    // These checks throw NullPointerException before the chart is touched if the
                    // activity or the record is null.
                    Intrinsics.checkNotNullParameter(monitorActivity, "this$0");
                    Intrinsics.checkNotNullParameter(record, "$timeData");
                    // The record is added before updateViews(), so the refresh already includes
                    // it.
                    monitorActivity.getMBinding().fetalChart.addTimeData(record);
                    monitorActivity.updateViews();
                    return;
                }
            default:
                {
                    // The steps are the same as in case 0.
                    FetalMonitorActivity2 monitorActivity = this.activity;
                    ElapsedTimer.ElapsedRecord record = this.timeData;
                    Intrinsics.checkNotNullParameter(monitorActivity, "this$0");
                    Intrinsics.checkNotNullParameter(record, "$timeData");
                    monitorActivity.getMBinding().fetalChart.addTimeData(record);
                    monitorActivity.updateViews();
                    return;
                }
        }
    }
}
