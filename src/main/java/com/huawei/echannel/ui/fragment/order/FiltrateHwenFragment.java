/*
 * Extends the order filter with a cascading choice of region, country and representative office,
 * and adds the picked ids to the query parameters. Each button asks RegionService for a list. The
 * result comes back through processHandler, with msg.what naming the query it answers. showChoices
 * turns that list into a pick-list dialog, and select stores the pick, clears the levels beneath
 * it and refreshes the button labels. The country button does nothing until a region is picked,
 * and the office button nothing until a country is picked, so the three ids always follow one
 * chain.
 */
package com.huawei.echannel.ui.fragment.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.RegionInfo;
import com.huawei.echannel.network.service.impl.RegionService;

import java.util.List;
import java.util.Map;

/**
 * 订单筛选(海外): 在国内筛选条件之外, 还可以按地区、国家、代表处筛选
 */
public class FiltrateHwenFragment extends FiltrateFragment {

    private Button btnRegion;

    private Button btnCountry;

    private Button btnOffice;

    /**
     * Current picks for the three levels; null means that level is not filtered and its button
     * shows the default label.
     */
    private RegionInfo region;

    private RegionInfo country;

    private RegionInfo office;

    private RegionService regionService;

    /**
     * Receives RegionService results and ignores a message that carries no list; returning false
     * lets the Handler's own handleMessage run afterwards.
     */
    private Handler processHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj != null) {
                showChoices(msg.what, (List<RegionInfo>) msg.obj);
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The service is created after the base view is built, and it replies to processHandler,
        // which is where every query result arrives.
        regionService = new RegionService(getActivity(), processHandler);
        btnRegion = (Button) view.findViewById(R.id.bt_fragment_filtrate_option_region);
        btnCountry = (Button) view.findViewById(R.id.bt_fragment_filtrate_option_country);
        btnOffice = (Button) view.findViewById(R.id.bt_fragment_filtrate_option_office);
        btnRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regionService.queryRegion();
            }
        });
        btnCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Countries are queried by the picked region's id; until a region is chosen, the
                // tap is ignored.
                if (region != null) {
                    regionService.queryCountry(region.getId());
                }
            }
        });
        btnOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (country != null) {
                    regionService.queryRepOffice(country.getId());
                }
            }
        });
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filtrate_option_hwen;
    }

    private void showChoices(final int what, final List<RegionInfo> list) {
        // With nothing to offer, or with the fragment detached so no dialog can be built, no
        // dialog opens.
        if (list.isEmpty() || getActivity() == null) {
            return;
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        new AlertDialog.Builder(getActivity()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row and also the index into list, because names was filled
                // in the same order.
                select(what, list.get(which));
            }
        }).show();
    }

    /**
     * 选择地区后清空国家和代表处, 选择国家后清空代表处
     */
    private void select(int what, RegionInfo info) {
        // Example: with region A, country B and office C picked, picking a new region keeps only
        // that region, so a country from another region can never reach getParams; a what that
        // matches no code changes nothing but still refreshes the labels.
        if (what == Constants.MSG_CODE_QUERY_REGION) {
            region = info;
            country = null;
            office = null;
        } else if (what == Constants.MSG_CODE_QUERY_COUNTRY) {
            country = info;
            office = null;
        } else if (what == Constants.MSG_CODE_QUERY_REP_OFFICE) {
            office = info;
        }
        showSelection();
    }

    private void showSelection() {
        btnRegion.setText(region == null ? getString(R.string.order_filtrate_region) : region.getName());
        btnCountry.setText(country == null ? getString(R.string.order_filtrate_country) : country.getName());
        btnOffice.setText(office == null ? getString(R.string.order_filtrate_office) : office.getName());
    }

    @Override
    public void resetView() {
        super.resetView();
        // btnRegion is null until onCreateView has run, so a reset before that leaves the picks
        // and labels untouched.
        if (btnRegion != null) {
            region = null;
            country = null;
            office = null;
            showSelection();
        }
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // All three keys are always put, holding null for levels left unpicked, so the map has the
        // same entries whatever was chosen.
        params.put("regionId", region == null ? null : region.getId());
        params.put("countryId", country == null ? null : country.getId());
        params.put("regOfficeId", office == null ? null : office.getId());
        return params;
    }
}
