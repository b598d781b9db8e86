// Stand-in for CityPickerView (com.lljjcoder, liji.library.dev:citypickerview), which no registry serves:
// the three-list picker's city screen, named by app/address/click/CityCloseClickListener (which
// closes it); the app never opens it.
package com.lljjcoder.style.citythreelist;

import android.app.Activity;

public class CityActivity extends Activity {
}
