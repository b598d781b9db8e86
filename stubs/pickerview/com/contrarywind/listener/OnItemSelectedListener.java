// Stand-in for OnItemSelectedListener of Android-PickerView's wheel (com.contrarywind), which no registry serves:
// told the index a WheelView settled on after a scroll.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
