// Stand-in for JDCityPicker of CityPickerView (com.lljjcoder), which no registry serves: a bottom dialog that
// lists provinces, then the chosen province's cities, then the chosen city's districts, and reports the picks to
// the OnCityItemClickListener. Like the library it reads the division data from the app's assets
// (City.json: [{id, name, cityList: [{id, name, cityList: [{id, name}]}]}]).
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JDCityPicker {
    private Context context;
    private JDCityConfig config = new JDCityConfig();
    private OnCityItemClickListener listener;
    private final List<ProvinceBean> provinces = new ArrayList<>();

    public void init(Context context) {
        this.context = context;
        provinces.clear();
        try (InputStreamReader reader = new InputStreamReader(
                context.getAssets().open("City.json"), StandardCharsets.UTF_8)) {
            for (JsonElement p : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject po = p.getAsJsonObject();
                ProvinceBean province = new ProvinceBean(po.get("id").getAsString(), po.get("name").getAsString());
                for (JsonElement c : children(po)) {
                    JsonObject co = c.getAsJsonObject();
                    CityBean city = new CityBean(co.get("id").getAsString(), co.get("name").getAsString());
                    for (JsonElement d : children(co)) {
                        JsonObject dobj = d.getAsJsonObject();
                        city.getCityList().add(new DistrictBean(dobj.get("id").getAsString(), dobj.get("name").getAsString()));
                    }
                    province.getCityList().add(city);
                }
                provinces.add(province);
            }
        } catch (Exception e) {
            throw new IllegalStateException("City.json missing or unreadable", e);
        }
    }

    private static JsonArray children(JsonObject o) {
        return o.has("cityList") ? o.getAsJsonArray("cityList") : new JsonArray();
    }

    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("请选择所在地区");
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 32, 0, 32);
        title.setTextColor(Color.BLACK);
        root.addView(title);
        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        ListView provinceList = column(context, columns);
        ListView cityList = column(context, columns);
        ListView districtList = column(context, columns);
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 900));

        provinceList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, provinces));
        provinceList.setOnItemClickListener((parent, view, position, id) -> {
            ProvinceBean province = provinces.get(position);
            cityList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, province.getCityList()));
            districtList.setAdapter(null);
            cityList.setOnItemClickListener((p2, v2, cityPos, id2) -> {
                CityBean city = province.getCityList().get(cityPos);
                if (config.getShowType() == JDCityConfig.ShowType.PRO_CITY || city.getCityList().isEmpty()) {
                    dialog.dismiss();
                    if (listener != null) listener.onSelected(province, city, null);
                    return;
                }
                districtList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, city.getCityList()));
                districtList.setOnItemClickListener((p3, v3, districtPos, id3) -> {
                    dialog.dismiss();
                    if (listener != null) listener.onSelected(province, city, city.getCityList().get(districtPos));
                });
            });
        });
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static ListView column(Context context, LinearLayout parent) {
        ListView list = new ListView(context);
        parent.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return list;
    }
}
