/*
 * Static checks and JSON builders used when a record entity is saved. Two builders pick a "Y" or
 * "N" flag from the dealer, link-man and company-name fields. They pass that flag, the record and
 * the checked product list to MatterOfRecordEntity.updateToJson and return the text. The other
 * methods test for presence or emptiness, and the entities passed to them must be non-null. No
 * state is kept, so the methods can be called in any order.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.text.TextUtils;

import com.huawei.ebgpartner.mobile.main.model.DealerEntity;
import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class AddMatterBooleanAndEmptUtil {

    public static boolean updateDealDraftHandlerCheck(String status) {
        return !status.contains("抱歉") || !status.contains("code=500") || !status.contains("HttpStatusCode=500");
    }

    /**
     * The flag goes into MatterOfRecordEntity.updateToJson. The UTF-8 round trip below declares
     * UnsupportedEncodingException, though every Java platform must support UTF-8.
     */
    public static String RequestgetString(String dealerName, MatterOfRecordEntity RecordEntity, ProductListEntity mCheckedList) throws UnsupportedEncodingException {
        String waitingS;
        // Gives "Y" only when dealerName and the company name both have text. Otherwise it gives
        // "N".
        // RecordEntity must not be null.
        if (!TextUtils.isEmpty(dealerName) &&!TextUtils.isEmpty(RecordEntity.companyName)){
            waitingS = MatterOfRecordEntity.updateToJson(RecordEntity, mCheckedList, "Y");
        }else {
            waitingS=MatterOfRecordEntity.updateToJson(RecordEntity, mCheckedList, "N");
        }
        final String JStr = new String(waitingS.getBytes("UTF-8"), "UTF-8");
        // Drops any text before the first "{". If the JSON has none, indexOf gives -1 and
        // substring throws StringIndexOutOfBoundsException.
        return JStr.substring(JStr.indexOf("{"));
    }
    /**
     * A null dataList and a zero-size one both count as empty. The entity itself is dereferenced,
     * so a null entity throws NullPointerException.
     */
    public static boolean CheckListEmpt(ProductListEntity mCheckedListEntity){
        return mCheckedListEntity.dataList == null || mCheckedListEntity.dataList.size() == 0;
    }
    /**
     * Same test as CheckListEmpt, applied to dealDataList.
     */
    public static boolean CheckMatterOfRecordEntityEmpt(MatterOfRecordEntity entity){
        return entity.dealDataList == null || entity.dealDataList.size() == 0;
    }
    public static boolean linkManEmpt(String dealerName, String linkManName){
        // True only when dealerName has text and linkManName is null or empty.
        return !TextUtils.isEmpty(dealerName) && TextUtils.isEmpty(linkManName);
    }
    /**
     * Works like RequestgetString, but the flag ignores any dealer name and uses waitOneDealer and
     * linkManName instead.
     */
    public static String JsongetString(boolean waitOneDealer, String linkManName, MatterOfRecordEntity RecordEntity, ProductListEntity mCheckedList) throws UnsupportedEncodingException {
        String jsonStr;
        // An empty company name always gives "N", whatever waitOneDealer is. When a company name
        // is present, "N" also needs waitOneDealer set and linkManName empty.
        if (TextUtils.isEmpty(RecordEntity.companyName)) {
            jsonStr = MatterOfRecordEntity.updateToJson(RecordEntity, mCheckedList, "N");
        } else if (waitOneDealer && TextUtils.isEmpty(linkManName)) {
            jsonStr = MatterOfRecordEntity.updateToJson(RecordEntity, mCheckedList, "N");
        } else {
            jsonStr = MatterOfRecordEntity.updateToJson(RecordEntity, mCheckedList, "Y");
        }
        final String JStr = new String(jsonStr.getBytes("UTF-8"), "UTF-8");
        return jsonStr.substring(JStr.substring(JStr.indexOf("{")).indexOf("{"));
    }
    /**
     * True only when noHasInDealList holds and dealDataList has at least one entry. A null list
     * gives false rather than throwing.
     */
    public static boolean keepLastDealerOnly(boolean noHasInDealList ,MatterOfRecordEntity ofRecordEntity){
        return noHasInDealList && ofRecordEntity.dealDataList != null && ofRecordEntity.dealDataList.size() != 0;
    }
    public static boolean TwoDealerListEntityNotEmpt(List<DealerEntity> list){
        return list != null && list.size() > 0;
    }
    /**
     * Checks presence only; the two entities are not compared.
     */
    public static boolean bothDealersSet(DealerEntity oldDealerEntity, DealerEntity newDealerEntity) {
        return oldDealerEntity != null && newDealerEntity != null;
    }


}
