/*
 * Reads the bundled country list as a JSON array and turns each entry into a RegionInfo with a
 * localized country name. Each region is shown as one row with its name and "+" phone code. Rows
 * and mRegions share indices, so a tapped position picks its RegionInfo, which is returned with
 * RESULT_OK before the screen closes. If the JSON cannot be parsed, the list stays empty.
 */
package com.dormelin.weeye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormelin.weeye.objects.RegionInfo;
import com.dormelin.weeye.utils.BaseJSONArray;
import com.dormelin.weeye.utils.BaseJSONObject;
import com.dormelin.weeye.utils.CommonUtils;
import com.dormelin.weeye.utils.TextPinyinUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Lists the regions of raw/country; a tap returns the chosen one under "regionInfo".
 */
public class RegionActivity extends BaseActivity {
    /**
     * Filled once by loadRegions; list positions index into it directly.
     */
    private final List<RegionInfo> mRegions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        mCenter.setText(R.string.region);
        // Must run before the rows are built, because the rows are made from mRegions in the same
        // order.
        loadRegions();

        List<String> rows = new ArrayList<>();
        for (RegionInfo info : mRegions) {
            // For example, a region named France with phone code 33 shows as "France +33".
            rows.add(info.getRegionName() + " +" + info.getPhoneCode());
        }
        ListView lv_region = findViewById(R.id.lv_region);
        lv_region.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        lv_region.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // This is only valid because there is exactly one row per mRegions entry, in the
                // same order.
                data.putExtra("regionInfo", mRegions.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadRegions() {
        String json = CommonUtils.getStringDataByResourceId(this, R.raw.country);
        BaseJSONArray array;
        try {
            array = new BaseJSONArray(json);
        } catch (JSONException e) {
            // A parse failure returns with mRegions empty, so the screen shows an empty list.
            e.printStackTrace();
            return;
        }
        // Checked once; only the language counts, so "zh" with any country qualifies.
        boolean isChinese = Locale.getDefault().getLanguage().equals("zh");
        for (int i = 0; i < array.length(); i++) {
            BaseJSONObject item = array.getJSONObject(i);
            // Entries for which getJSONObject gives null are skipped, so there can be fewer
            // regions than array entries.
            if (item == null) {
                continue;
            }
            RegionInfo info = new RegionInfo();
            info.setCountryCode(item.optString("countryCode"));
            info.setPhoneCode(item.optString("phoneCode"));
            info.setLanguage(item.optString("language"));
            // The name of the country in the device's default language.
            Locale locale = new Locale(info.getLanguage(), info.getCountryCode());
            // getDisplayCountry uses only the country part of the locale; the language read above
            // only helps build the Locale.
            info.setRegionName(locale.getDisplayCountry());
            // On Chinese-language devices the display name is the lower-case pinyin of the name.
            if (isChinese) {
                // The pinyin name is stored separately from the region name, which stays in the
                // device's own script.
                info.setRegionDisplayName(TextPinyinUtil.getPinYin(info.getRegionName()).toLowerCase());
            } else {
                info.setRegionDisplayName(info.getRegionName());
            }
            mRegions.add(info);
        }
    }
}
