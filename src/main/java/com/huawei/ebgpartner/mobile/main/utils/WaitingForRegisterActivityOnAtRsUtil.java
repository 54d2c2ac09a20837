/*
 * Applies the results that come back to the add-record page. For a product pick, it rebuilds the
 * product rows under a total-price row, adds up their prices and stores the truncated total in the
 * record entity. For a dealer pick, it clears the activity's contact info, makes the contact row
 * open a popup for the chosen dealer, and hands the dealer to the activity. Prices are summed by
 * addPrice, formatTotal turns the sum into plain decimal text, and truncateToTwoDecimals cuts it
 * to at most two fraction digits.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.huawei.ebgpartner.mobile.main.model.DealerEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddMatterOfRecordFromWaitingForRegisterActivity;
import com.huawei.ichannel.mobile.main.R;

public class WaitingForRegisterActivityOnAtRsUtil {


    /**
     * 处理添加产品和选择经销商页面的ActivityResult回传。
     * @param requestCode 请求码（60000：添加产品，3389：选择经销商）
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, View rootView, ProductListEntity CheckedList, MatterOfRecordEntity RecordEntity) {
        // Only RESULT_OK is handled; any other result code leaves the page as it was. activity must
        // be an AddMatterOfRecordFromWaitingForRegisterActivity, or the casts below throw
        // ClassCastException.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IChannelConst.REQUEST_CODE_ADD_PRODUCT_ACTIVITY) {
                double mtotal=0;
                // The total row is inflated and added first, so it sits above every product row;
                // its text is filled in only after the loop has summed the prices.
                View v = LayoutInflater.from(activity).inflate(R.layout.item_total_add_product_price, null);
                TextView tv_total_product_price = (TextView) v.findViewById(R.id.tv_total_product_price);
                LinearLayout productLayout = (LinearLayout) rootView.findViewById(R.id.lyt_add_product);//获得添加商品信息的layout
                // Clearing the layout drops the rows of an earlier pick, so picking again replaces
                // the list instead of appending to it.
                productLayout.removeAllViews();
                productLayout.addView(v);
                // data must carry a "ProductListEntity" extra whose dataList is not null,
                // otherwise the loop below throws NullPointerException.
                ProductListEntity resultList = (ProductListEntity) data.getSerializableExtra("ProductListEntity");
                ((AddMatterOfRecordFromWaitingForRegisterActivity) activity).dealProductDataLst();
                for (ProductListEntity.ProductEntity productEntity : resultList.dataList) {
                    View productRow = LayoutInflater.from(activity).inflate(R.layout.item_add_product_info, null);
                    TextView productNameTv = (TextView) productRow.findViewById(R.id.tv_product_name);
                    productNameTv.setText(productEntity.proName);
                    TextView productPriceTv = (TextView) productRow.findViewById(R.id.tv_product_price);
                    productPriceTv.setText(productEntity.product_price);
                    productLayout.addView(productRow);
                    // Running total over all rows; rows without a usable price add nothing.
                    mtotal=addPrice(mtotal, productEntity);
                }
                String total=formatTotal(mtotal);
                tv_total_product_price.setText(total);
                // The record keeps the same truncated text that is shown, not the full double.
                RecordEntity.dealValue=String.valueOf(total);

            } else if (requestCode == IChannelConst.REQUEST_CODE_SEARCH_TWODEALER_ACTIVITY) {
                ((AddMatterOfRecordFromWaitingForRegisterActivity) activity).setNUllLinkManInfo();
                // Needs non-null extras holding a "DealerEntity"; getExtras() returning null would
                // throw here.
                final DealerEntity waitingEntity = (DealerEntity) data.getExtras().getSerializable("DealerEntity");
                final LinearLayout lyt_link_man = (LinearLayout) rootView.findViewById(R.id.lyt_link_man);
                // Setting a new listener replaces the one from any earlier dealer pick, so the
                // popup always uses the latest dealer.
                lyt_link_man.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        ((AddMatterOfRecordFromWaitingForRegisterActivity) activity).showLinkManPopupWindow(waitingEntity);
                    }
                });
                ((AddMatterOfRecordFromWaitingForRegisterActivity) activity).setDealerQue(
                        waitingEntity);
            }
        }

    }

    private static double addPrice(double mtotal, ProductListEntity.ProductEntity productEntity) {
        // Null, empty and the literal text "null" are skipped; any other non-numeric text makes
        // parseDouble throw NumberFormatException.
        if (productEntity.product_price != null && !productEntity.product_price.equals("") && !productEntity.product_price.equals("null")) {
             mtotal+=Double.parseDouble(productEntity.product_price);
        }
        return mtotal;
    }

    private static String formatTotal(double mtotal) {
        // BigDecimal.valueOf goes through Double.toString and toPlainString removes the exponent,
        // so 13.349 becomes "13.349" and 1.0E7 becomes "10000000".
        String addMtotal=(Double.isNaN(mtotal) || Double.isInfinite(mtotal)) ? String.valueOf(mtotal) : BigDecimal.valueOf(mtotal).toPlainString();
        String text;
        // Finite values are written in plain notation; the else branch is reached for NaN,
        // Infinity, or whole values whose plain form has no dot.
        if(addMtotal.toString().contains(".")){
            int index=addMtotal.toString().indexOf(".");
            text = truncateToTwoDecimals(addMtotal, index);
        }else{
            text = addMtotal.toString();
        }
        return text;
    }

    // 保留最多两位小数（截断）
    private static String truncateToTwoDecimals(String addMtotal, int index) {
        String text;
        // index+3 keeps the dot plus two digits and truncates, not rounds: "13.349" (index 2,
        // length 6) becomes "13.34", while "12.5" (length 4, not above 5) stays "12.5" with no
        // zero padding.
        if(addMtotal.toString().length()>index+3){
            text=addMtotal.toString().substring(0,index+3);
        }else{
            text = addMtotal.toString();
        }
        return text;
    }
}
