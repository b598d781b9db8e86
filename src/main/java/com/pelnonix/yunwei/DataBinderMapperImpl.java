/*
 * Maps Android layout resources to the data binding classes of this app module, so the androidx
 * data binding runtime can turn an inflated root view into its typed binding object. Two static
 * tables drive the lookup. layoutIds turns a layout resource id into a dense index from 1 to 80,
 * and LayoutTagMap turns a root view's tag string back into a layout id. getDataBinder reads the
 * index, checks the view's tag against the one string expected for that index, and constructs the
 * matching BindingImpl. BrIdMap names the binding variable ids, and collectDependencies returns
 * the mappers of three library modules.
 */
package com.pelnonix.yunwei;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.databinding.ActivityChangeIpConfigBindingImpl;
import com.pelnonix.yunwei.databinding.ActivityDialogBuyServiceBindingImpl;
import com.pelnonix.yunwei.databinding.ActivityDialogPrivacyBindingImpl;
import com.pelnonix.yunwei.databinding.ActivityDialogUpdateBindingImpl;
import com.pelnonix.yunwei.databinding.ActivityLocationBindingImpl;
import com.pelnonix.yunwei.databinding.ActivityMainBindingImpl;
import com.pelnonix.yunwei.databinding.CommonActivityWebBindingImpl;
import com.pelnonix.yunwei.databinding.DialogItemHighRiskFactorsBindingImpl;
import com.pelnonix.yunwei.databinding.FetalActivityBleListBindingImpl;
import com.pelnonix.yunwei.databinding.FetalActivityMonitorBindingImpl;
import com.pelnonix.yunwei.databinding.FetalActivityRecordDetailBindingImpl;
import com.pelnonix.yunwei.databinding.FetalActivityRecordListBindingImpl;
import com.pelnonix.yunwei.databinding.FetalActivityReportBindingImpl;
import com.pelnonix.yunwei.databinding.FetalItemDeviceListBindingImpl;
import com.pelnonix.yunwei.databinding.FetalItemRecordListBindingImpl;
import com.pelnonix.yunwei.databinding.FileActivityCompleteFileBindingImpl;
import com.pelnonix.yunwei.databinding.FileActivityPregnantStateBindingImpl;
import com.pelnonix.yunwei.databinding.FragmentHomeBindingImpl;
import com.pelnonix.yunwei.databinding.FragmentHospitalBindingImpl;
import com.pelnonix.yunwei.databinding.FragmentMyBindingImpl;
import com.pelnonix.yunwei.databinding.HomeAcitvityYunweiWikiBindingImpl;
import com.pelnonix.yunwei.databinding.HomeActivityArticleBindingImpl;
import com.pelnonix.yunwei.databinding.HomeActivityEncyclopediaBindingImpl;
import com.pelnonix.yunwei.databinding.HomeActivityPregnantBindingImpl;
import com.pelnonix.yunwei.databinding.HomeFragmentAritcleBindingImpl;
import com.pelnonix.yunwei.databinding.HomeFragmentBottomBindingImpl;
import com.pelnonix.yunwei.databinding.HomeFragmentHeadBindingImpl;
import com.pelnonix.yunwei.databinding.HospitalActivityCheckDetailBindingImpl;
import com.pelnonix.yunwei.databinding.HospitalActivityCheckReminderBindingImpl;
import com.pelnonix.yunwei.databinding.HospitalActivityChooseBindingImpl;
import com.pelnonix.yunwei.databinding.HospitalActivityChooseCityBindingImpl;
import com.pelnonix.yunwei.databinding.HospitalActivityChooseResearchBindingImpl;
import com.pelnonix.yunwei.databinding.HospitalActivityIntroduceBindingImpl;
import com.pelnonix.yunwei.databinding.HospitalFragmentGoodsListBindingImpl;
import com.pelnonix.yunwei.databinding.HospitalItemCheckReminderBindingImpl;
import com.pelnonix.yunwei.databinding.HospitalItemCheckReminderHeaderBindingImpl;
import com.pelnonix.yunwei.databinding.HospitalItemIconBindingImpl;
import com.pelnonix.yunwei.databinding.ItemArticlePageBindingImpl;
import com.pelnonix.yunwei.databinding.ItemHospitalListBindingImpl;
import com.pelnonix.yunwei.databinding.ItemWikiListBindingImpl;
import com.pelnonix.yunwei.databinding.ItemWikiListItemBindingImpl;
import com.pelnonix.yunwei.databinding.JaundiceActivityBleListBindingImpl;
import com.pelnonix.yunwei.databinding.JaundiceActivityMonitorBindingImpl;
import com.pelnonix.yunwei.databinding.JaundiceActivityRecordDetailBindingImpl;
import com.pelnonix.yunwei.databinding.JaundiceItemDeviceListBindingImpl;
import com.pelnonix.yunwei.databinding.LoginActivityForgetPwdBindingImpl;
import com.pelnonix.yunwei.databinding.LoginActivityForgetPwdNextBindingImpl;
import com.pelnonix.yunwei.databinding.LoginActivityLoginCodeBindingImpl;
import com.pelnonix.yunwei.databinding.LoginActivityLoginPwdBindingImpl;
import com.pelnonix.yunwei.databinding.MallActivityGoodsBindingImpl;
import com.pelnonix.yunwei.databinding.MallActivityGoodsDetailBindingImpl;
import com.pelnonix.yunwei.databinding.MallActivityOrderBindingImpl;
import com.pelnonix.yunwei.databinding.MallActivityOrderDetailBindingImpl;
import com.pelnonix.yunwei.databinding.MallActivityOrderDetailWaitPayBindingImpl;
import com.pelnonix.yunwei.databinding.MallActivityOrderEditBindingImpl;
import com.pelnonix.yunwei.databinding.MallActivityPaySuccessBindingImpl;
import com.pelnonix.yunwei.databinding.MallFragmentOrderListBindingImpl;
import com.pelnonix.yunwei.databinding.MallItemGoodsBindingImpl;
import com.pelnonix.yunwei.databinding.MallItemGoodsDetailBindingImpl;
import com.pelnonix.yunwei.databinding.MallItemOrderBindingImpl;
import com.pelnonix.yunwei.databinding.MallPopupDownBindingImpl;
import com.pelnonix.yunwei.databinding.MyAcitvityEquipmentBindingImpl;
import com.pelnonix.yunwei.databinding.MyActivityAboutBindingImpl;
import com.pelnonix.yunwei.databinding.MyActivityBabyBindingImpl;
import com.pelnonix.yunwei.databinding.MyActivityBabyFileBindingImpl;
import com.pelnonix.yunwei.databinding.MyActivityCancelAccountBindingImpl;
import com.pelnonix.yunwei.databinding.MyActivityCancelAccountInfoBindingImpl;
import com.pelnonix.yunwei.databinding.MyActivityCompleteFileBindingImpl;
import com.pelnonix.yunwei.databinding.MyActivityFeedbackBindingImpl;
import com.pelnonix.yunwei.databinding.MyActivityMonitoringRecordBindingImpl;
import com.pelnonix.yunwei.databinding.MyActivitySetBindingImpl;
import com.pelnonix.yunwei.databinding.MyActivitySetPwdBindingImpl;
import com.pelnonix.yunwei.databinding.MyEditAddressBindingImpl;
import com.pelnonix.yunwei.databinding.MyFetalItemRecordListBindingImpl;
import com.pelnonix.yunwei.databinding.MyFragmentOrderListBindingImpl;
import com.pelnonix.yunwei.databinding.MyItemBabyBindingImpl;
import com.pelnonix.yunwei.databinding.MyItemEquipmentBindingImpl;
import com.pelnonix.yunwei.databinding.MyItemFeedbackImageBindingImpl;
import com.pelnonix.yunwei.databinding.MyItemFeedbackTypeBindingImpl;
import com.pelnonix.yunwei.databinding.MyJaundiceItemRecordListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three tables are kept in step by hand: LayoutTagMap, layoutIds with its index, and the switch in
 * getDataBinder, which tests the same tag string. Each of the 80 layouts appears once in each.
 * Adding a layout means adding it in all three places with one fresh index. If layoutIds gets an
 * index that has no switch case, getDataBinder reaches its default branch and returns null for
 * that layout, exactly as if the layout belonged to another module.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Layout resource id -> internal binding index used by getDataBinder
    public static final SparseIntArray layoutIds;

    /**
     * Reverse lookup from the tag string on a layout's root view to the layout resource id;
     * getLayoutId is its only reader in this file. The map sits in a nested class, so the Java
     * rules for class initialization build it on the first use of LayoutTagMap, not when
     * DataBinderMapperImpl loads.
     */
    public static final class LayoutTagMap {
        /**
         * Keys have the form "layout/<layout name>_0", and each value is the R.layout constant
         * with the same layout name. The block below stores 80 distinct keys, so no put overwrites
         * an earlier one.
         */
        public static final HashMap<String, Integer> layoutTagIds;

        static {
            // An initial capacity of 80 gives a backing table of 128 slots. With the default load
            // factor of 0.75, the table resizes only past 96 entries, so the 80 puts below never
            // trigger a rehash.
            HashMap<String, Integer> hashMap = new HashMap<>(80);
            // The static field is assigned before the puts. The whole block runs under class
            // initialization, and the JVM makes any other thread that touches LayoutTagMap wait
            // until the block has finished, so no thread can see a half-filled map.
            layoutTagIds = hashMap;
            // The first entry shows the pattern. The tag "layout/activity_change_ip_config_0" maps
            // to R.layout.activity_change_ip_config, and layoutIds maps that id to index 1, whose
            // switch case tests the same string.
            hashMap.put("layout/activity_change_ip_config_0", Integer.valueOf(R.layout.activity_change_ip_config));
            hashMap.put("layout/activity_dialog_buy_service_0", Integer.valueOf(R.layout.activity_dialog_buy_service));
            hashMap.put("layout/activity_dialog_privacy_0", Integer.valueOf(R.layout.activity_dialog_privacy));
            hashMap.put("layout/activity_dialog_update_0", Integer.valueOf(R.layout.activity_dialog_update));
            hashMap.put("layout/activity_location_0", Integer.valueOf(R.layout.activity_location));
            hashMap.put("layout/activity_main_0", Integer.valueOf(R.layout.activity_main));
            hashMap.put("layout/common_activity_web_0", Integer.valueOf(R.layout.common_activity_web));
            hashMap.put("layout/dialog_item_high_risk_factors_0", Integer.valueOf(R.layout.dialog_item_high_risk_factors));
            hashMap.put("layout/fetal_activity_ble_list_0", Integer.valueOf(R.layout.fetal_activity_ble_list));
            hashMap.put("layout/fetal_activity_monitor_0", Integer.valueOf(R.layout.fetal_activity_monitor));
            hashMap.put("layout/fetal_activity_record_detail_0", Integer.valueOf(R.layout.fetal_activity_record_detail));
            hashMap.put("layout/fetal_activity_record_list_0", Integer.valueOf(R.layout.fetal_activity_record_list));
            hashMap.put("layout/fetal_activity_report_0", Integer.valueOf(R.layout.fetal_activity_report));
            hashMap.put("layout/fetal_item_device_list_0", Integer.valueOf(R.layout.fetal_item_device_list));
            hashMap.put("layout/fetal_item_record_list_0", Integer.valueOf(R.layout.fetal_item_record_list));
            hashMap.put("layout/file_activity_complete_file_0", Integer.valueOf(R.layout.file_activity_complete_file));
            hashMap.put("layout/file_activity_pregnant_state_0", Integer.valueOf(R.layout.file_activity_pregnant_state));
            hashMap.put("layout/fragment_home_0", Integer.valueOf(R.layout.fragment_home));
            hashMap.put("layout/fragment_hospital_0", Integer.valueOf(R.layout.fragment_hospital));
            hashMap.put("layout/fragment_my_0", Integer.valueOf(R.layout.fragment_my));
            // Keys are matched with String.equals, so a key must match the root tag character for
            // character. A key that differs by a single letter makes getLayoutId return 0 for the
            // real tag.
            hashMap.put("layout/home_acitvity_yunwei_wiki_0", Integer.valueOf(R.layout.home_acitvity_yunwei_wiki));
            hashMap.put("layout/home_activity_article_0", Integer.valueOf(R.layout.home_activity_article));
            hashMap.put("layout/home_activity_encyclopedia_0", Integer.valueOf(R.layout.home_activity_encyclopedia));
            hashMap.put("layout/home_activity_pregnant_0", Integer.valueOf(R.layout.home_activity_pregnant));
            hashMap.put("layout/home_fragment_aritcle_0", Integer.valueOf(R.layout.home_fragment_aritcle));
            hashMap.put("layout/home_fragment_bottom_0", Integer.valueOf(R.layout.home_fragment_bottom));
            hashMap.put("layout/home_fragment_head_0", Integer.valueOf(R.layout.home_fragment_head));
            hashMap.put("layout/hospital_activity_check_detail_0", Integer.valueOf(R.layout.hospital_activity_check_detail));
            hashMap.put("layout/hospital_activity_check_reminder_0", Integer.valueOf(R.layout.hospital_activity_check_reminder));
            hashMap.put("layout/hospital_activity_choose_0", Integer.valueOf(R.layout.hospital_activity_choose));
            hashMap.put("layout/hospital_activity_choose_city_0", Integer.valueOf(R.layout.hospital_activity_choose_city));
            hashMap.put("layout/hospital_activity_choose_research_0", Integer.valueOf(R.layout.hospital_activity_choose_research));
            hashMap.put("layout/hospital_activity_introduce_0", Integer.valueOf(R.layout.hospital_activity_introduce));
            hashMap.put("layout/hospital_fragment_goods_list_0", Integer.valueOf(R.layout.hospital_fragment_goods_list));
            hashMap.put("layout/hospital_item_check_reminder_0", Integer.valueOf(R.layout.hospital_item_check_reminder));
            hashMap.put("layout/hospital_item_check_reminder_header_0", Integer.valueOf(R.layout.hospital_item_check_reminder_header));
            hashMap.put("layout/hospital_item_icon_0", Integer.valueOf(R.layout.hospital_item_icon));
            hashMap.put("layout/item_article_page_0", Integer.valueOf(R.layout.item_article_page));
            hashMap.put("layout/item_hospital_list_0", Integer.valueOf(R.layout.item_hospital_list));
            // item_wiki_list and item_wiki_list_item are separate keys even though one name is a
            // prefix of the other. The hash lookup compares whole strings, so neither tag can
            // return the other's id.
            hashMap.put("layout/item_wiki_list_0", Integer.valueOf(R.layout.item_wiki_list));
            hashMap.put("layout/item_wiki_list_item_0", Integer.valueOf(R.layout.item_wiki_list_item));
            hashMap.put("layout/jaundice_activity_ble_list_0", Integer.valueOf(R.layout.jaundice_activity_ble_list));
            hashMap.put("layout/jaundice_activity_monitor_0", Integer.valueOf(R.layout.jaundice_activity_monitor));
            hashMap.put("layout/jaundice_activity_record_detail_0", Integer.valueOf(R.layout.jaundice_activity_record_detail));
            hashMap.put("layout/jaundice_item_device_list_0", Integer.valueOf(R.layout.jaundice_item_device_list));
            // login_activity_forget_pwd and login_activity_forget_pwd_next are also separate
            // entries. Their tags differ only after the shared prefix, and each maps to its own
            // resource id.
            hashMap.put("layout/login_activity_forget_pwd_0", Integer.valueOf(R.layout.login_activity_forget_pwd));
            hashMap.put("layout/login_activity_forget_pwd_next_0", Integer.valueOf(R.layout.login_activity_forget_pwd_next));
            hashMap.put("layout/login_activity_login_code_0", Integer.valueOf(R.layout.login_activity_login_code));
            hashMap.put("layout/login_activity_login_pwd_0", Integer.valueOf(R.layout.login_activity_login_pwd));
            hashMap.put("layout/mall_activity_goods_0", Integer.valueOf(R.layout.mall_activity_goods));
            hashMap.put("layout/mall_activity_goods_detail_0", Integer.valueOf(R.layout.mall_activity_goods_detail));
            hashMap.put("layout/mall_activity_order_0", Integer.valueOf(R.layout.mall_activity_order));
            hashMap.put("layout/mall_activity_order_detail_0", Integer.valueOf(R.layout.mall_activity_order_detail));
            hashMap.put("layout/mall_activity_order_detail_wait_pay_0", Integer.valueOf(R.layout.mall_activity_order_detail_wait_pay));
            hashMap.put("layout/mall_activity_order_edit_0", Integer.valueOf(R.layout.mall_activity_order_edit));
            hashMap.put("layout/mall_activity_pay_success_0", Integer.valueOf(R.layout.mall_activity_pay_success));
            hashMap.put("layout/mall_fragment_order_list_0", Integer.valueOf(R.layout.mall_fragment_order_list));
            hashMap.put("layout/mall_item_goods_0", Integer.valueOf(R.layout.mall_item_goods));
            hashMap.put("layout/mall_item_goods_detail_0", Integer.valueOf(R.layout.mall_item_goods_detail));
            hashMap.put("layout/mall_item_order_0", Integer.valueOf(R.layout.mall_item_order));
            hashMap.put("layout/mall_popup_down_0", Integer.valueOf(R.layout.mall_popup_down));
            hashMap.put("layout/my_acitvity_equipment_0", Integer.valueOf(R.layout.my_acitvity_equipment));
            hashMap.put("layout/my_activity_about_0", Integer.valueOf(R.layout.my_activity_about));
            hashMap.put("layout/my_activity_baby_0", Integer.valueOf(R.layout.my_activity_baby));
            hashMap.put("layout/my_activity_baby_file_0", Integer.valueOf(R.layout.my_activity_baby_file));
            hashMap.put("layout/my_activity_cancel_account_0", Integer.valueOf(R.layout.my_activity_cancel_account));
            hashMap.put("layout/my_activity_cancel_account_info_0", Integer.valueOf(R.layout.my_activity_cancel_account_info));
            hashMap.put("layout/my_activity_complete_file_0", Integer.valueOf(R.layout.my_activity_complete_file));
            hashMap.put("layout/my_activity_feedback_0", Integer.valueOf(R.layout.my_activity_feedback));
            hashMap.put("layout/my_activity_monitoring_record_0", Integer.valueOf(R.layout.my_activity_monitoring_record));
            hashMap.put("layout/my_activity_set_0", Integer.valueOf(R.layout.my_activity_set));
            hashMap.put("layout/my_activity_set_pwd_0", Integer.valueOf(R.layout.my_activity_set_pwd));
            hashMap.put("layout/my_edit_address_0", Integer.valueOf(R.layout.my_edit_address));
            hashMap.put("layout/my_fetal_item_record_list_0", Integer.valueOf(R.layout.my_fetal_item_record_list));
            hashMap.put("layout/my_fragment_order_list_0", Integer.valueOf(R.layout.my_fragment_order_list));
            hashMap.put("layout/my_item_baby_0", Integer.valueOf(R.layout.my_item_baby));
            hashMap.put("layout/my_item_equipment_0", Integer.valueOf(R.layout.my_item_equipment));
            hashMap.put("layout/my_item_feedback_image_0", Integer.valueOf(R.layout.my_item_feedback_image));
            hashMap.put("layout/my_item_feedback_type_0", Integer.valueOf(R.layout.my_item_feedback_type));
            // This is the last of the 80 entries. The list is in alphabetical order of layout
            // name, the same order that assigns indices 1 to 80 in layoutIds, which makes it easy
            // to check the two tables against each other line by line.
            hashMap.put("layout/my_jaundice_item_record_list_0", Integer.valueOf(R.layout.my_jaundice_item_record_list));
        }
    }

    static {
        // This block runs when DataBinderMapperImpl itself is initialized, so both getDataBinder
        // overloads can rely on layoutIds being filled before any call. A capacity of 80 matches
        // the entry count, so SparseIntArray's sorted key and value arrays do not need to grow
        // during the puts.
        SparseIntArray sparseIntArray = new SparseIntArray(80);
        // Assigning the field before filling it is fine here for the same reason as in
        // LayoutTagMap: class initialization finishes before any other thread can read the table.
        layoutIds = sparseIntArray;
        // Indices start at 1, not 0, because SparseIntArray.get returns 0 for an absent key.
        // getDataBinder treats a result of 0 or less as a layout this module does not own, so 0 is
        // reserved to mean "missing" and can never be a real index.
        sparseIntArray.put(R.layout.activity_change_ip_config, 1);
        sparseIntArray.put(R.layout.activity_dialog_buy_service, 2);
        sparseIntArray.put(R.layout.activity_dialog_privacy, 3);
        sparseIntArray.put(R.layout.activity_dialog_update, 4);
        sparseIntArray.put(R.layout.activity_location, 5);
        sparseIntArray.put(R.layout.activity_main, 6);
        sparseIntArray.put(R.layout.common_activity_web, 7);
        sparseIntArray.put(R.layout.dialog_item_high_risk_factors, 8);
        sparseIntArray.put(R.layout.fetal_activity_ble_list, 9);
        sparseIntArray.put(R.layout.fetal_activity_monitor, 10);
        sparseIntArray.put(R.layout.fetal_activity_record_detail, 11);
        sparseIntArray.put(R.layout.fetal_activity_record_list, 12);
        sparseIntArray.put(R.layout.fetal_activity_report, 13);
        sparseIntArray.put(R.layout.fetal_item_device_list, 14);
        sparseIntArray.put(R.layout.fetal_item_record_list, 15);
        sparseIntArray.put(R.layout.file_activity_complete_file, 16);
        sparseIntArray.put(R.layout.file_activity_pregnant_state, 17);
        // R.layout.fragment_home gets index 18. That index is what selects the fragment_home case
        // in the getDataBinder switch.
        sparseIntArray.put(R.layout.fragment_home, 18);
        sparseIntArray.put(R.layout.fragment_hospital, 19);
        sparseIntArray.put(R.layout.fragment_my, 20);
        sparseIntArray.put(R.layout.home_acitvity_yunwei_wiki, 21);
        sparseIntArray.put(R.layout.home_activity_article, 22);
        sparseIntArray.put(R.layout.home_activity_encyclopedia, 23);
        sparseIntArray.put(R.layout.home_activity_pregnant, 24);
        sparseIntArray.put(R.layout.home_fragment_aritcle, 25);
        sparseIntArray.put(R.layout.home_fragment_bottom, 26);
        sparseIntArray.put(R.layout.home_fragment_head, 27);
        sparseIntArray.put(R.layout.hospital_activity_check_detail, 28);
        sparseIntArray.put(R.layout.hospital_activity_check_reminder, 29);
        sparseIntArray.put(R.layout.hospital_activity_choose, 30);
        sparseIntArray.put(R.layout.hospital_activity_choose_city, 31);
        sparseIntArray.put(R.layout.hospital_activity_choose_research, 32);
        sparseIntArray.put(R.layout.hospital_activity_introduce, 33);
        sparseIntArray.put(R.layout.hospital_fragment_goods_list, 34);
        sparseIntArray.put(R.layout.hospital_item_check_reminder, 35);
        sparseIntArray.put(R.layout.hospital_item_check_reminder_header, 36);
        sparseIntArray.put(R.layout.hospital_item_icon, 37);
        sparseIntArray.put(R.layout.item_article_page, 38);
        sparseIntArray.put(R.layout.item_hospital_list, 39);
        sparseIntArray.put(R.layout.item_wiki_list, 40);
        sparseIntArray.put(R.layout.item_wiki_list_item, 41);
        sparseIntArray.put(R.layout.jaundice_activity_ble_list, 42);
        sparseIntArray.put(R.layout.jaundice_activity_monitor, 43);
        sparseIntArray.put(R.layout.jaundice_activity_record_detail, 44);
        sparseIntArray.put(R.layout.jaundice_item_device_list, 45);
        sparseIntArray.put(R.layout.login_activity_forget_pwd, 46);
        // Index 47 belongs to login_activity_forget_pwd_next, and index 46 to the shorter name
        // above it. The two are independent keys, because SparseIntArray compares whole integer
        // resource ids, not names.
        sparseIntArray.put(R.layout.login_activity_forget_pwd_next, 47);
        sparseIntArray.put(R.layout.login_activity_login_code, 48);
        sparseIntArray.put(R.layout.login_activity_login_pwd, 49);
        sparseIntArray.put(R.layout.mall_activity_goods, 50);
        sparseIntArray.put(R.layout.mall_activity_goods_detail, 51);
        sparseIntArray.put(R.layout.mall_activity_order, 52);
        sparseIntArray.put(R.layout.mall_activity_order_detail, 53);
        sparseIntArray.put(R.layout.mall_activity_order_detail_wait_pay, 54);
        sparseIntArray.put(R.layout.mall_activity_order_edit, 55);
        sparseIntArray.put(R.layout.mall_activity_pay_success, 56);
        sparseIntArray.put(R.layout.mall_fragment_order_list, 57);
        sparseIntArray.put(R.layout.mall_item_goods, 58);
        sparseIntArray.put(R.layout.mall_item_goods_detail, 59);
        sparseIntArray.put(R.layout.mall_item_order, 60);
        sparseIntArray.put(R.layout.mall_popup_down, 61);
        sparseIntArray.put(R.layout.my_acitvity_equipment, 62);
        sparseIntArray.put(R.layout.my_activity_about, 63);
        sparseIntArray.put(R.layout.my_activity_baby, 64);
        sparseIntArray.put(R.layout.my_activity_baby_file, 65);
        sparseIntArray.put(R.layout.my_activity_cancel_account, 66);
        sparseIntArray.put(R.layout.my_activity_cancel_account_info, 67);
        sparseIntArray.put(R.layout.my_activity_complete_file, 68);
        sparseIntArray.put(R.layout.my_activity_feedback, 69);
        sparseIntArray.put(R.layout.my_activity_monitoring_record, 70);
        sparseIntArray.put(R.layout.my_activity_set, 71);
        sparseIntArray.put(R.layout.my_activity_set_pwd, 72);
        sparseIntArray.put(R.layout.my_edit_address, 73);
        sparseIntArray.put(R.layout.my_fetal_item_record_list, 74);
        sparseIntArray.put(R.layout.my_fragment_order_list, 75);
        sparseIntArray.put(R.layout.my_item_baby, 76);
        sparseIntArray.put(R.layout.my_item_equipment, 77);
        sparseIntArray.put(R.layout.my_item_feedback_image, 78);
        sparseIntArray.put(R.layout.my_item_feedback_type, 79);
        // Indices run from 1 to 80 with no gaps and no repeats, and each has exactly one case in
        // the getDataBinder switch. If a layout key were put twice, SparseIntArray.put would keep
        // only the second index, and the case for the first would become unreachable.
        sparseIntArray.put(R.layout.my_jaundice_item_record_list, 80);
    }

    /**
     * Returns the mappers of three library modules, so the data binding runtime can consult them
     * next to the 80 layouts listed in this file.
     */
    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Each call creates a fresh list and fresh mapper instances; nothing is cached in this
        // class. A capacity of 3 matches the three adds below, so the list never grows.
        ArrayList arrayList = new ArrayList(3);
        // The entries are, in order, the mapper of the androidx data binding base adapters module,
        // the mapper in the com.chad.library package, and the mapper in com.pelnonix.lib_base.
        // Each is constructed with its no-argument constructor.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.chad.library.DataBinderMapperImpl());
        arrayList.add(new com.pelnonix.lib_base.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Single-root lookup. Given the root view of an inflated layout and its resource id, it
     * returns the typed binding for that layout. It returns null when the id belongs to no layout
     * in this module. The lookup goes from layout id to index through layoutIds, then from index
     * to expected tag and binding class through the switch.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // For a layout id this module does not list, such as one from a library module,
        // SparseIntArray.get returns its default of 0. That value takes the early return below.
        int i2 = layoutIds.get(i);
        // Returning null rather than throwing keeps an unknown id from failing here, so the id can
        // still be resolved by the mappers from collectDependencies. The tag is not even read in
        // this case.
        if (i2 <= 0) {
            return null;
        }
        // The root view's tag records which layout file and configuration the view was inflated
        // from. It is the only check that the view really matches the layout id passed in.
        Object tag = view.getTag();
        // A null tag skips the whole switch and falls through to the RuntimeException at the end.
        // This happens even for a layout this module owns, because a binding cannot be built
        // without confirming the tag.
        if (tag != null) {
            // Each case compares the tag with exactly one string, the "_0" form for that layout. A
            // view inflated from another layout, or one carrying an unrelated tag, fails the
            // comparison and throws instead of getting the wrong binding class.
            switch (i2) {
                case 1:
                    // equals is called on the string literal, so the tag is compared without a
                    // cast. A non-String tag, such as an Integer set by other code, never matches
                    // and reaches the throw below.
                    if ("layout/activity_change_ip_config_0".equals(tag)) {
                        // Each binding is built from the DataBindingComponent, which may be null
                        // when no custom component is in use, and from the root view. The binding
                        // then finds its child views under that root.
                        return new ActivityChangeIpConfigBindingImpl(dataBindingComponent, view);
                    }
                    // A known layout id with a mismatched tag is a hard error, unlike an unknown
                    // id, which only returns null. The message quotes the received tag. For
                    // example, passing an activity_main root with the activity_change_ip_config id
                    // reports "Received: layout/activity_main_0".
                    throw new IllegalArgumentException("The tag for activity_change_ip_config is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_dialog_buy_service_0".equals(tag)) {
                        return new ActivityDialogBuyServiceBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dialog_buy_service is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_dialog_privacy_0".equals(tag)) {
                        return new ActivityDialogPrivacyBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dialog_privacy is invalid. Received: " + tag);
                case 4:
                    if ("layout/activity_dialog_update_0".equals(tag)) {
                        return new ActivityDialogUpdateBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dialog_update is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_location_0".equals(tag)) {
                        return new ActivityLocationBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_location is invalid. Received: " + tag);
                case 6:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case 7:
                    if ("layout/common_activity_web_0".equals(tag)) {
                        return new CommonActivityWebBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for common_activity_web is invalid. Received: " + tag);
                case 8:
                    if ("layout/dialog_item_high_risk_factors_0".equals(tag)) {
                        return new DialogItemHighRiskFactorsBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_item_high_risk_factors is invalid. Received: " + tag);
                case 9:
                    if ("layout/fetal_activity_ble_list_0".equals(tag)) {
                        return new FetalActivityBleListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fetal_activity_ble_list is invalid. Received: " + tag);
                case 10:
                    if ("layout/fetal_activity_monitor_0".equals(tag)) {
                        return new FetalActivityMonitorBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fetal_activity_monitor is invalid. Received: " + tag);
                case 11:
                    if ("layout/fetal_activity_record_detail_0".equals(tag)) {
                        return new FetalActivityRecordDetailBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fetal_activity_record_detail is invalid. Received: " + tag);
                case 12:
                    if ("layout/fetal_activity_record_list_0".equals(tag)) {
                        return new FetalActivityRecordListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fetal_activity_record_list is invalid. Received: " + tag);
                case 13:
                    if ("layout/fetal_activity_report_0".equals(tag)) {
                        return new FetalActivityReportBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fetal_activity_report is invalid. Received: " + tag);
                case 14:
                    if ("layout/fetal_item_device_list_0".equals(tag)) {
                        return new FetalItemDeviceListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fetal_item_device_list is invalid. Received: " + tag);
                case 15:
                    if ("layout/fetal_item_record_list_0".equals(tag)) {
                        return new FetalItemRecordListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fetal_item_record_list is invalid. Received: " + tag);
                case 16:
                    if ("layout/file_activity_complete_file_0".equals(tag)) {
                        return new FileActivityCompleteFileBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for file_activity_complete_file is invalid. Received: " + tag);
                case 17:
                    if ("layout/file_activity_pregnant_state_0".equals(tag)) {
                        return new FileActivityPregnantStateBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for file_activity_pregnant_state is invalid. Received: " + tag);
                // With the id R.layout.fragment_home, layoutIds gives 18. A tag of
                // "layout/fragment_home_0" returns a new FragmentHomeBindingImpl. A tag of
                // "layout/fragment_my_0" throws here, because the switch has already chosen this
                // case by the id and never looks at case 20.
                case 18:
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                case 19:
                    if ("layout/fragment_hospital_0".equals(tag)) {
                        return new FragmentHospitalBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_hospital is invalid. Received: " + tag);
                case 20:
                    if ("layout/fragment_my_0".equals(tag)) {
                        return new FragmentMyBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
                case 21:
                    if ("layout/home_acitvity_yunwei_wiki_0".equals(tag)) {
                        return new HomeAcitvityYunweiWikiBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_acitvity_yunwei_wiki is invalid. Received: " + tag);
                case 22:
                    if ("layout/home_activity_article_0".equals(tag)) {
                        return new HomeActivityArticleBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_activity_article is invalid. Received: " + tag);
                case 23:
                    if ("layout/home_activity_encyclopedia_0".equals(tag)) {
                        return new HomeActivityEncyclopediaBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_activity_encyclopedia is invalid. Received: " + tag);
                case 24:
                    if ("layout/home_activity_pregnant_0".equals(tag)) {
                        return new HomeActivityPregnantBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_activity_pregnant is invalid. Received: " + tag);
                case 25:
                    if ("layout/home_fragment_aritcle_0".equals(tag)) {
                        return new HomeFragmentAritcleBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_fragment_aritcle is invalid. Received: " + tag);
                case 26:
                    if ("layout/home_fragment_bottom_0".equals(tag)) {
                        return new HomeFragmentBottomBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_fragment_bottom is invalid. Received: " + tag);
                case 27:
                    if ("layout/home_fragment_head_0".equals(tag)) {
                        return new HomeFragmentHeadBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_fragment_head is invalid. Received: " + tag);
                case 28:
                    if ("layout/hospital_activity_check_detail_0".equals(tag)) {
                        return new HospitalActivityCheckDetailBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for hospital_activity_check_detail is invalid. Received: " + tag);
                case 29:
                    if ("layout/hospital_activity_check_reminder_0".equals(tag)) {
                        return new HospitalActivityCheckReminderBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for hospital_activity_check_reminder is invalid. Received: " + tag);
                case 30:
                    if ("layout/hospital_activity_choose_0".equals(tag)) {
                        return new HospitalActivityChooseBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for hospital_activity_choose is invalid. Received: " + tag);
                case 31:
                    if ("layout/hospital_activity_choose_city_0".equals(tag)) {
                        return new HospitalActivityChooseCityBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for hospital_activity_choose_city is invalid. Received: " + tag);
                case 32:
                    if ("layout/hospital_activity_choose_research_0".equals(tag)) {
                        return new HospitalActivityChooseResearchBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for hospital_activity_choose_research is invalid. Received: " + tag);
                case 33:
                    if ("layout/hospital_activity_introduce_0".equals(tag)) {
                        return new HospitalActivityIntroduceBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for hospital_activity_introduce is invalid. Received: " + tag);
                case 34:
                    if ("layout/hospital_fragment_goods_list_0".equals(tag)) {
                        return new HospitalFragmentGoodsListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for hospital_fragment_goods_list is invalid. Received: " + tag);
                case 35:
                    if ("layout/hospital_item_check_reminder_0".equals(tag)) {
                        return new HospitalItemCheckReminderBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for hospital_item_check_reminder is invalid. Received: " + tag);
                case 36:
                    if ("layout/hospital_item_check_reminder_header_0".equals(tag)) {
                        return new HospitalItemCheckReminderHeaderBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for hospital_item_check_reminder_header is invalid. Received: " + tag);
                case 37:
                    if ("layout/hospital_item_icon_0".equals(tag)) {
                        return new HospitalItemIconBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for hospital_item_icon is invalid. Received: " + tag);
                case 38:
                    if ("layout/item_article_page_0".equals(tag)) {
                        return new ItemArticlePageBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_article_page is invalid. Received: " + tag);
                case 39:
                    if ("layout/item_hospital_list_0".equals(tag)) {
                        return new ItemHospitalListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_hospital_list is invalid. Received: " + tag);
                // The test is full equality, not startsWith. So the tag
                // "layout/item_wiki_list_item_0" never satisfies this case, even though it begins
                // with this case's layout name, and the longer layout is handled only by case 41.
                case 40:
                    if ("layout/item_wiki_list_0".equals(tag)) {
                        return new ItemWikiListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_wiki_list is invalid. Received: " + tag);
                case 41:
                    if ("layout/item_wiki_list_item_0".equals(tag)) {
                        return new ItemWikiListItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_wiki_list_item is invalid. Received: " + tag);
                case 42:
                    if ("layout/jaundice_activity_ble_list_0".equals(tag)) {
                        return new JaundiceActivityBleListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for jaundice_activity_ble_list is invalid. Received: " + tag);
                case 43:
                    if ("layout/jaundice_activity_monitor_0".equals(tag)) {
                        return new JaundiceActivityMonitorBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for jaundice_activity_monitor is invalid. Received: " + tag);
                case 44:
                    if ("layout/jaundice_activity_record_detail_0".equals(tag)) {
                        return new JaundiceActivityRecordDetailBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for jaundice_activity_record_detail is invalid. Received: " + tag);
                case 45:
                    if ("layout/jaundice_item_device_list_0".equals(tag)) {
                        return new JaundiceItemDeviceListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for jaundice_item_device_list is invalid. Received: " + tag);
                // Same rule for the forget_pwd pair. A view tagged
                // "layout/login_activity_forget_pwd_next_0" but passed with the forget_pwd id
                // throws here rather than receiving the binding for index 47.
                case 46:
                    if ("layout/login_activity_forget_pwd_0".equals(tag)) {
                        return new LoginActivityForgetPwdBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_activity_forget_pwd is invalid. Received: " + tag);
                case 47:
                    if ("layout/login_activity_forget_pwd_next_0".equals(tag)) {
                        return new LoginActivityForgetPwdNextBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_activity_forget_pwd_next is invalid. Received: " + tag);
                case 48:
                    if ("layout/login_activity_login_code_0".equals(tag)) {
                        return new LoginActivityLoginCodeBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_activity_login_code is invalid. Received: " + tag);
                case 49:
                    if ("layout/login_activity_login_pwd_0".equals(tag)) {
                        return new LoginActivityLoginPwdBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_activity_login_pwd is invalid. Received: " + tag);
                case 50:
                    if ("layout/mall_activity_goods_0".equals(tag)) {
                        return new MallActivityGoodsBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_activity_goods is invalid. Received: " + tag);
                case 51:
                    if ("layout/mall_activity_goods_detail_0".equals(tag)) {
                        return new MallActivityGoodsDetailBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_activity_goods_detail is invalid. Received: " + tag);
                case 52:
                    if ("layout/mall_activity_order_0".equals(tag)) {
                        return new MallActivityOrderBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_activity_order is invalid. Received: " + tag);
                // mall_activity_order_detail and mall_activity_order_detail_wait_pay have separate
                // cases and binding classes. A root tagged with the wait_pay name but looked up
                // with this id fails the check.
                case 53:
                    if ("layout/mall_activity_order_detail_0".equals(tag)) {
                        return new MallActivityOrderDetailBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_activity_order_detail is invalid. Received: " + tag);
                case 54:
                    if ("layout/mall_activity_order_detail_wait_pay_0".equals(tag)) {
                        return new MallActivityOrderDetailWaitPayBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_activity_order_detail_wait_pay is invalid. Received: " + tag);
                case 55:
                    if ("layout/mall_activity_order_edit_0".equals(tag)) {
                        return new MallActivityOrderEditBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_activity_order_edit is invalid. Received: " + tag);
                case 56:
                    if ("layout/mall_activity_pay_success_0".equals(tag)) {
                        return new MallActivityPaySuccessBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_activity_pay_success is invalid. Received: " + tag);
                case 57:
                    if ("layout/mall_fragment_order_list_0".equals(tag)) {
                        return new MallFragmentOrderListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_fragment_order_list is invalid. Received: " + tag);
                case 58:
                    if ("layout/mall_item_goods_0".equals(tag)) {
                        return new MallItemGoodsBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_item_goods is invalid. Received: " + tag);
                case 59:
                    if ("layout/mall_item_goods_detail_0".equals(tag)) {
                        return new MallItemGoodsDetailBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_item_goods_detail is invalid. Received: " + tag);
                case 60:
                    if ("layout/mall_item_order_0".equals(tag)) {
                        return new MallItemOrderBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_item_order is invalid. Received: " + tag);
                case 61:
                    if ("layout/mall_popup_down_0".equals(tag)) {
                        return new MallPopupDownBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mall_popup_down is invalid. Received: " + tag);
                case 62:
                    if ("layout/my_acitvity_equipment_0".equals(tag)) {
                        return new MyAcitvityEquipmentBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_acitvity_equipment is invalid. Received: " + tag);
                case 63:
                    if ("layout/my_activity_about_0".equals(tag)) {
                        return new MyActivityAboutBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_activity_about is invalid. Received: " + tag);
                case 64:
                    if ("layout/my_activity_baby_0".equals(tag)) {
                        return new MyActivityBabyBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_activity_baby is invalid. Received: " + tag);
                case 65:
                    if ("layout/my_activity_baby_file_0".equals(tag)) {
                        return new MyActivityBabyFileBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_activity_baby_file is invalid. Received: " + tag);
                case 66:
                    if ("layout/my_activity_cancel_account_0".equals(tag)) {
                        return new MyActivityCancelAccountBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_activity_cancel_account is invalid. Received: " + tag);
                case 67:
                    if ("layout/my_activity_cancel_account_info_0".equals(tag)) {
                        return new MyActivityCancelAccountInfoBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_activity_cancel_account_info is invalid. Received: " + tag);
                case 68:
                    if ("layout/my_activity_complete_file_0".equals(tag)) {
                        return new MyActivityCompleteFileBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_activity_complete_file is invalid. Received: " + tag);
                case 69:
                    if ("layout/my_activity_feedback_0".equals(tag)) {
                        return new MyActivityFeedbackBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_activity_feedback is invalid. Received: " + tag);
                case 70:
                    if ("layout/my_activity_monitoring_record_0".equals(tag)) {
                        return new MyActivityMonitoringRecordBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_activity_monitoring_record is invalid. Received: " + tag);
                // my_activity_set and my_activity_set_pwd are also distinct cases. Index 71
                // accepts only the shorter tag, and index 72 only the longer one.
                case 71:
                    if ("layout/my_activity_set_0".equals(tag)) {
                        return new MyActivitySetBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_activity_set is invalid. Received: " + tag);
                case 72:
                    if ("layout/my_activity_set_pwd_0".equals(tag)) {
                        return new MyActivitySetPwdBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_activity_set_pwd is invalid. Received: " + tag);
                case 73:
                    if ("layout/my_edit_address_0".equals(tag)) {
                        return new MyEditAddressBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_edit_address is invalid. Received: " + tag);
                case 74:
                    if ("layout/my_fetal_item_record_list_0".equals(tag)) {
                        return new MyFetalItemRecordListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_fetal_item_record_list is invalid. Received: " + tag);
                // my_fragment_order_list at index 75 and mall_fragment_order_list at index 57 have
                // different tags and binding classes. A view inflated from one cannot be bound as
                // the other.
                case 75:
                    if ("layout/my_fragment_order_list_0".equals(tag)) {
                        return new MyFragmentOrderListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_fragment_order_list is invalid. Received: " + tag);
                case 76:
                    if ("layout/my_item_baby_0".equals(tag)) {
                        return new MyItemBabyBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_item_baby is invalid. Received: " + tag);
                case 77:
                    if ("layout/my_item_equipment_0".equals(tag)) {
                        return new MyItemEquipmentBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_item_equipment is invalid. Received: " + tag);
                case 78:
                    if ("layout/my_item_feedback_image_0".equals(tag)) {
                        return new MyItemFeedbackImageBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_item_feedback_image is invalid. Received: " + tag);
                case 79:
                    if ("layout/my_item_feedback_type_0".equals(tag)) {
                        return new MyItemFeedbackTypeBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_item_feedback_type is invalid. Received: " + tag);
                // Case 80 is the highest index in layoutIds, so every index the table can
                // currently return has a case.
                case 80:
                    if ("layout/my_jaundice_item_record_list_0".equals(tag)) {
                        return new MyJaundiceItemRecordListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for my_jaundice_item_record_list is invalid. Received: " + tag);
                // Returns null like the unknown-id path above, so a layoutIds entry without a case
                // looks to the caller like a layout this module does not own.
                default:
                    return null;
            }
        }
        // Reached only when the layout id is known but the root tag is null. This is a plain
        // RuntimeException, not an IllegalArgumentException, so code that catches only the
        // per-layout tag errors does not catch this one.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Reverse of the root-view tag. Given "layout/mall_item_order_0" it returns
     * R.layout.mall_item_order. Any other string, including a layout name without the "layout/"
     * prefix or the "_0" suffix, returns 0, which is never a valid Android resource id.
     */
    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        // Declared before the condition so that the map result can be assigned inside the if test
        // and reused after it without a second lookup.
        Integer num;
        // A null argument is rejected before the lookup. HashMap would accept a null key, but no
        // null key is stored, so the result would be the same 0; the explicit check only skips the
        // call.
        if (str == null || (num = LayoutTagMap.layoutTagIds.get(str)) == null) {
            return 0;
        }
        // Unboxing is safe here because the guard above has already returned for a null lookup
        // result.
        return num.intValue();
    }

    /**
     * Multi-root lookup, called with several root views, such as a layout whose top level is a
     * merge. Only the first view of the array is inspected.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // The conditions are checked in order, so viewArr[0] is read only after the null and
        // length checks pass. A null or empty array, an id this module does not own, or a first
        // view that carries a tag all return null. No layout listed here has a multi-root case, so
        // even a known id with a tagged first view yields no binding.
        if (viewArr == null || viewArr.length == 0 || layoutIds.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        // Reached only for a non-empty array, a known layout id and an untagged first view. For
        // example, R.layout.my_item_baby with an untagged first view throws here.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Turns a binding variable id into its name using BrIdMap. Ids 0 to 14 have names, and any
     * other id, including a negative one, gives null because SparseArray.get returns null for an
     * absent key.
     */
    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        // This first access to BrIdMap is what initializes the nested class, so the 15 names are
        // built only when a conversion is first requested.
        return BrIdMap.brNames.get(i);
    }

    /**
     * Name table for binding variable ids 0 to 14. convertBrIdToString is its only reader in this
     * file.
     */
    public static final class BrIdMap {
        public static final SparseArray<String> brNames;

        static {
            // A capacity of 15 equals the number of puts below, so the backing arrays do not grow
            // while the table is filled.
            SparseArray<String> sparseArray = new SparseArray<>(15);
            brNames = sparseArray;
            // Id 0 is "_all", the data binding id that stands for every property at once. The
            // remaining ids follow alphabetical order of name, from 1 "articleItem" to 14
            // "wikiItem".
            sparseArray.put(0, "_all");
            sparseArray.put(1, "articleItem");
            sparseArray.put(2, "babyItem");
            sparseArray.put(3, "checkItem");
            sparseArray.put(4, "deviceItem");
            sparseArray.put(5, "equipmentItem");
            sparseArray.put(6, "goodsItem");
            sparseArray.put(7, "hospitalItem");
            sparseArray.put(8, "iconItem");
            sparseArray.put(9, "itemDetail");
            sparseArray.put(10, "jaundiceItem");
            sparseArray.put(11, "monitorItem");
            sparseArray.put(12, "orderItem");
            // For example, convertBrIdToString(13) returns "viewModel". convertBrIdToString(15)
            // returns null, because no entry past 14 exists.
            sparseArray.put(13, "viewModel");
            sparseArray.put(14, "wikiItem");
        }
    }
}
