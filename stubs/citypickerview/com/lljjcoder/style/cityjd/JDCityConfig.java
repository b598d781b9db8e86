// Stand-in for JDCityConfig of CityPickerView (com.lljjcoder), which no registry serves: whether the picker
// goes down to districts (PRO_CITY_DIS) or stops at cities (PRO_CITY).
package com.lljjcoder.style.cityjd;

public class JDCityConfig {

    public enum ShowType {
        PRO_CITY, PRO_CITY_DIS
    }

    private ShowType showType = ShowType.PRO_CITY_DIS;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
