/*
 * Holds the detail of one business order parsed from a JSON response and writes its values into
 * the text views of an Activity screen. pause builds an instance by copying each known key with
 * optString, so a missing key leaves "" rather than null, and turns the "payment" array into a
 * list of BusPaymentEntity. The static helpers and the resale-customer methods give per-field
 * presence checks on a parsed entity. The init methods look up fixed view ids on the given
 * Activity and write the stored values into them through IChannelUtils.getStringNotNull. They are
 * grouped by dealer tier, amounts before and after a change, order-price level and base info. Each
 * findViewById result is cast to TextView and used directly, so the Activity's current layout must
 * contain every id a method touches; initBaseInfo also converts effectTime through formatDate.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All fields are public and written directly by pause; apart from lstBusPaymentEntities they hold
 * text as received, with no numeric parsing anywhere in the class.
 */
public class BusDetailEntity extends BaseModelEntity {

    /**
     * Fixed version id used by Java serialization when instances are serialized through the base
     * class; changing it makes data serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Order modification code read only by isOneResaleCustomerFirst, which matches it
     * case-insensitively against FIRST_NEW, FIRST_CHANGE and FIRST_CANCEL_CHANGE.
     */
    public String modType;
    /**
     * 合同有效期
     */
    public String effectTime;

    /**
     * 备货总金额
     */
    public String stockSumAmount;

    /**
     * 合同分销部分金额（设备）
     */
    public String equipmentAmount;

    /**
     * 合同分销部分金额（服务）
     */
    public String projectAmount;

    /**
     * 合同分销部分金额（服务）
     */
    public String sellOutAmount;

    /**
     * 合同直销部分金额（设备）
     */
    public String shipEquipAmount;

    /**
     * 合同直销部分金额（服务）
     */
    public String shipProjAmount;

    /**
     * Margin扣点金额
     */
    public String marginDeduction;

    /**
     * 折扣金额
     */
    public String discountAmount;

    /**
     * 运费
     */
    public String freightAmount;

    /**
     * 其他
     */
    public String otherAmount;
    /**
     * 一级分销商
     */
    public String owner;

    /**
     * 终端客户名称
     */
    public String oneResaleCustomer;

    /**
     * 负责人
     */
    public String salerName;
    /**
     * 电话
     */
    public String salerPhone;
    /**
     * 邮箱
     */
    public String salerEmail;
    /**
     * 渠道经理名称
     */
    public String partnerContact;
    /**
     * 终端客户名称
     */
    public String twoResaleCustomer;

    /**
     * 负责人
     */
    public String reSalerName;
    /**
     * 电话
     */
    public String reSalerPhone;
    /**
     * 邮箱
     */
    public String reSalerEmail;
    /**
     * 终端客户名称
     */
    public String threeResaleCustomer;

    /**
     * 负责人
     */
    public String thirdSalerName;
    /**
     * 电话
     */
    public String thirdSalerPhone;
    /**
     * 邮箱
     */
    public String thirdSalerEmail;
    /**
     * 终端客户名称
     */
    public String fourResaleCustomer;
    /**
     * 负责人
     */
    public String fourSalerName;
    /**
     * 电话
     */
    public String fourSalerPhone;
    /**
     * 邮箱
     */
    public String fourSalerEmail;

    /**
     * 华为合同号
     */
    public String hwContract;
    /**
     * 报价单号
     */
    public String quoteNumber;
    /**
     * 保存客户名称
     */
    public String endCustomer;
    /**
     * 华为签约实体
     */
    public String signEntity;
    /**
     * 运输方式
     */
    public String transportation;
    /**
     * 产品线
     */
    public String productLine;
    /**
     * 其他备注
     */
    public String otherComments;
    /**
     * 订单联系人
     */
    public String orderContact;
    /**
     * 变更类型
     */
    public String amendmentType;
    /**
     * 交付周期
     */
    public String leadTimeConclusion;
    /**
     * 应归还金额
     */
    public String accuReturnAmount;
    /**
     * 项目名称
     */
    public String projectName;
    /**
     * 变更前合同金额
     */
    public CharSequence changeAmountBeforeAmend;
    /**
     * 已发货总金额
     */
    public CharSequence preShipAmount;
    /**
     * 符合奖励前金额
     */
    public CharSequence appliedAwardAmount;
    /**
     * 已发货奖励前金额
     */
    public CharSequence changeBeforeAwardAmount;
    /**
     * 变更前分销部分金额（设备）
     */
    public CharSequence chnEquipAmountBeforeAmend;
    /**
     * 已发货分销部分金额（设备）
     */
    public CharSequence preShipEquipAmount;
    /**
     * 变更前分销部分金额（服务）
     */
    public CharSequence chnProjectAmountBeforeAmend;
    /**
     * 已发货分销部分金额（服务）
     */
    public CharSequence preShipProAmount;
    /**
     * 新增合同后金额
     */
    public CharSequence addAmount;
    /**
     * 减少合同后金额
     */
    public CharSequence minusAmount;
    /**
     * 新增合同部分金额（设备）
     */
    public CharSequence addEquipAmount;
    /**
     * 减少合同部分金额（设备）
     */
    public CharSequence minusEquipAmount;
    /**
     * 新增合同部分金额（服务）
     */
    public CharSequence addProjectAmount;
    /**
     * 减少合同部分金额（服务）
     */
    public CharSequence minusProjectAmount;
    /**
     * 新增直销部分金额
     */
    public CharSequence addShipAmount;
    /**
     * 减少直销部分金额
     */
    public CharSequence minusShipAmount;
    /**
     * 因参考价格减少摊销金额
     */
    public CharSequence depreAmount;
    /**
     * 因伙伴提前退货已支付金额
     */
    public CharSequence returnAmount;
    /**
     * 变更后合同金额
     */
    public CharSequence changeAmount;
    /**
     * Filled by pause in the order of the JSON "payment" array; it is an empty list, not null,
     * when the key is absent, but stays null on an instance created with new and never passed
     * through pause.
     */
    public List<BusPaymentEntity> lstBusPaymentEntities;

    /**
     * 将传入的JSONObject转换为BusDetailEntity
     *
     * @param json 从接口中获取的JSONObject
     * @return BusDetailEntity
     */
    public static BusDetailEntity pause(JSONObject json) {
        // Every field starts as null here and is overwritten below, so only keys read in this
        // method ever get a value.
        BusDetailEntity busEntity = new BusDetailEntity();

        // optString returns "" for a missing key, so after parsing these String fields are
        // non-empty or "", which is what the TextUtils.isEmpty checks below test; effectTime is
        // later reformatted by formatDate.
        busEntity.effectTime = json.optString("effectTime");
        busEntity.stockSumAmount = json.optString("stockSumAmount");
        busEntity.equipmentAmount = json.optString("equipmentAmount");
        busEntity.projectAmount = json.optString("projectAmount");
        busEntity.sellOutAmount = json.optString("sellOutAmount");
        busEntity.shipEquipAmount = json.optString("shipEquipAmount");
        busEntity.shipProjAmount = json.optString("shipProjAmount");
        busEntity.marginDeduction = json.optString("marginDeduction");
        busEntity.discountAmount = json.optString("discountAmount");
        busEntity.freightAmount = json.optString("freightAmount");
        busEntity.otherAmount = json.optString("otherAmount");
        busEntity.owner = json.optString("owner");
        // The first tier block (customer, saler name, phone, email, partnerContact) is what
        // initTotalDealer shows; the keys for the second, third and fourth tiers follow in the
        // same pattern.
        busEntity.oneResaleCustomer = json.optString("oneResaleCustomer");
        busEntity.salerPhone = json.optString("salerPhone");
        busEntity.salerEmail = json.optString("salerEmail");
        busEntity.salerName = json.optString("salerName");
        busEntity.partnerContact = json.optString("partnerContact");
        // Second tier values, shown by initTwoDealer and tested for emptiness by
        // twoResaleCustomerIsNull.
        busEntity.twoResaleCustomer = json.optString("twoResaleCustomer");
        busEntity.reSalerName = json.optString("reSalerName");
        busEntity.reSalerPhone = json.optString("reSalerPhone");
        busEntity.reSalerEmail = json.optString("reSalerEmail");
        // Third tier values, shown by initThreeDealer.
        busEntity.threeResaleCustomer = json.optString("threeResaleCustomer");
        busEntity.thirdSalerName = json.optString("thirdSalerName");
        busEntity.thirdSalerPhone = json.optString("thirdSalerPhone");
        busEntity.thirdSalerEmail = json.optString("thirdSalerEmail");
        // Fourth tier values, shown by initFourDealer.
        busEntity.fourResaleCustomer = json.optString("fourResaleCustomer");
        busEntity.fourSalerName = json.optString("fourSalerName");
        busEntity.fourSalerPhone = json.optString("fourSalerPhone");
        busEntity.fourSalerEmail = json.optString("fourSalerEmail");
        // Base information fields, written to the screen by initBaseInfo.
        busEntity.hwContract = json.optString("hwContract");
        busEntity.quoteNumber = json.optString("quoteNumber");
        busEntity.endCustomer = json.optString("endCustomer");
        busEntity.signEntity = json.optString("signEntity");
        busEntity.transportation = json.optString("transportation");
        busEntity.productLine = json.optString("productLine");
        busEntity.otherComments = json.optString("otherComments");
        busEntity.orderContact = json.optString("orderContact");
        busEntity.amendmentType = json.optString("amendmentType");
        busEntity.leadTimeConclusion = json.optString("leadTimeConclusion");
        // accuReturnAmount is shown only by initOrderPriceWindowTwo; the first price window leaves
        // that view untouched.
        busEntity.accuReturnAmount = json.optString("accuReturnAmount");
        busEntity.projectName = json.optString("projectName");

        // These fields are declared as CharSequence but receive the Strings that optString
        // returns, so TextUtils.isEmpty and setText accept them unchanged.
        busEntity.changeAmountBeforeAmend = json.optString("changeAmountBeforeAmend");
        busEntity.preShipAmount = json.optString("preShipAmount");
        busEntity.appliedAwardAmount = json.optString("appliedAwardAmount");
        busEntity.changeBeforeAwardAmount = json.optString("changeBeforeAwardAmount");
        busEntity.chnEquipAmountBeforeAmend = json.optString("chnEquipAmountBeforeAmend");
        busEntity.preShipEquipAmount = json.optString("preShipEquipAmount");
        busEntity.chnProjectAmountBeforeAmend = json.optString("chnProjectAmountBeforeAmend");
        busEntity.preShipProAmount = json.optString("preShipProAmount");
        // The added and reduced amounts below feed initChangeMoneyPriceWindow, which shows eleven
        // values in a fixed order from addAmount through changeAmount.
        busEntity.addAmount = json.optString("addAmount");
        busEntity.minusAmount = json.optString("minusAmount");
        busEntity.addEquipAmount = json.optString("addEquipAmount");
        busEntity.minusEquipAmount = json.optString("minusEquipAmount");
        busEntity.addProjectAmount = json.optString("addProjectAmount");
        busEntity.minusProjectAmount = json.optString("minusProjectAmount");
        busEntity.addShipAmount = json.optString("addShipAmount");
        busEntity.addShipAmount = json.optString("addShipAmount");
        busEntity.minusShipAmount = json.optString("minusShipAmount");
        busEntity.depreAmount = json.optString("depreAmount");
        busEntity.returnAmount = json.optString("returnAmount");
        busEntity.changeAmount = json.optString("changeAmount");
        busEntity.returnAmount = json.optString("returnAmount");
        // modType is read last among the scalars but is independent of the others; its value
        // decides isOneResaleCustomerFirst.
        busEntity.modType = json.optString("modType");
        // optJSONArray returns null both when the key is missing and when its value is not an
        // array, so both cases end in an empty payment list.
        JSONArray jsonPaymentArray = json.optJSONArray("payment");
        // The list is created before the null check so the entity always gets a list object, even
        // with no payments.
        List<BusPaymentEntity> lstBusPaymentEntities = new ArrayList<>();
        if (jsonPaymentArray != null) {
            // Each array element is handed to BusPaymentEntity.pause by index; optJSONObject gives
            // null for an element that is not an object, and that null is passed on as is.
            for (int i = 0; i < jsonPaymentArray.length(); i++) {
                BusPaymentEntity busPaymentEntity = BusPaymentEntity.pause(jsonPaymentArray.optJSONObject(i));
                // Entries are appended in array order, so index i of the list matches element i of
                // the JSON "payment" array.
                lstBusPaymentEntities.add(busPaymentEntity);
            }
        }
        // Assigned once after the loop, so the field never exposes a partly filled list while
        // parsing runs.
        busEntity.lstBusPaymentEntities = lstBusPaymentEntities;
        // The returned entity is new on every call; no state is shared between parses.
        return busEntity;
    }


    /**
     * 判断model对象是否不为NULL
     */
    public static boolean entityNoNull(BusDetailEntity model) {
        // Plain reference check, the exact opposite of entityIsNull.
        return (model != null);
    }

    /**
     * Returns true when the field has content; TextUtils.isEmpty treats null and "" alike, so a
     * key missing from the parsed JSON gives false, and a null model throws NullPointerException.
     */
    public static boolean preShipAmountIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.preShipAmount);
    }

    /**
     * Same rule as preShipAmountIsNull: true only when appliedAwardAmount holds at least one
     * character.
     */
    public static boolean appliedAwardAmountIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.appliedAwardAmount);
    }

    /**
     * True when changeBeforeAwardAmount is non-empty; after pause a missing key gives "" and
     * therefore false.
     */
    public static boolean changeBeforeAwardAmountIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.changeBeforeAwardAmount);
    }

    /**
     * True when the pre-change equipment amount is non-empty; the model must not be null.
     */
    public static boolean chnEquipAmountBeforeAmendIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.chnEquipAmountBeforeAmend);
    }

    /**
     * True when preShipEquipAmount has content.
     */
    public static boolean preShipEquipAmountIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.preShipEquipAmount);
    }

    /**
     * 判断model对象是否为NULL
     */
    public static boolean entityIsNull(BusDetailEntity model) {
        // Kept apart from entityNoNull, which returns the negation of this result.
        return (model == null);
    }

    /**
     * Returns true for a present value, for example "1000" gives true while "" or null gives
     * false; the caller must pass a non-null model.
     */
    public static boolean stockSumAmountIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.stockSumAmount);
    }

    /**
     * True when equipmentAmount is non-empty.
     */
    public static boolean equipmentAmountIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.equipmentAmount);
    }

    /**
     * True when projectAmount is non-empty.
     */
    public static boolean projectAmountIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.projectAmount);
    }

    /**
     * True when sellOutAmount is non-empty.
     */
    public static boolean sellOutAmountIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.sellOutAmount);
    }

    public static boolean shipEquipAmutAmountIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.sellOutAmount);
    }

    /**
     * True when shipEquipAmount has content.
     */
    public static boolean shipEquipAmountIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.shipEquipAmount);
    }

    /**
     * True when marginDeduction has content; like the other static checks it reads the field
     * directly and does not test the model for null.
     */
    public static boolean marginDeductionIsNull(BusDetailEntity model) {
        return !TextUtils.isEmpty(model.marginDeduction);
    }

    public void method1(BusDetailEntity entity) {

    }

    public void method2(BusDetailEntity entity) {

    }

    public void method3(BusDetailEntity entity) {

    }

    public void method4(BusDetailEntity entity) {

    }

    public void method5(BusDetailEntity entity) {

    }

    public void method6(BusDetailEntity entity) {

    }

    public void method17(BusDetailEntity entity) {

    }

    public void method18(BusDetailEntity entity) {

    }

    public void method19(BusDetailEntity entity) {

    }

    public void method110(BusDetailEntity entity) {

    }

    public void method111(BusDetailEntity entity) {

    }

    public void method112(BusDetailEntity entity) {

    }

    public void method13(BusDetailEntity entity) {

    }

    public void method21(BusDetailEntity entity) {

    }

    public void method22(BusDetailEntity entity) {

    }

    public void method23(BusDetailEntity entity) {

    }

    public void method24(BusDetailEntity entity) {

    }

    public void method25(BusDetailEntity entity) {

    }

    public void method26(BusDetailEntity entity) {

    }

    public void method14(BusDetailEntity entity) {

    }

    public void method15(BusDetailEntity entity) {

    }

    public void method16(BusDetailEntity entity) {

    }

    public void method7(BusDetailEntity entity) {

    }

    public void method8(BusDetailEntity entity) {

    }

    public void method9(BusDetailEntity entity) {

    }

    public void method10(BusDetailEntity entity) {

    }

    public void method11(BusDetailEntity entity) {

    }

    public void method12(BusDetailEntity entity) {

    }



    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // 						override method;
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public String

    toString() {
        return super.toString();
    }

    /**
     * Both equals and hashCode defer to the superclass, so none of the fields declared in this
     * class are compared here directly.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }


    /**
     * 一级经销商名称为空
     */
    public boolean oneResaleCustomerIsNull() {
        // Unlike the static helpers above, this returns the emptiness result itself without
        // negation: true means the first tier customer name is empty.
        return IChannelUtils.isEmpty(this.oneResaleCustomer);
    }

    /**
     * 二级经销商名称为空
     */
    public boolean twoResaleCustomerIsNull() {
        // True when IChannelUtils.isEmpty reports the second tier customer name as empty.
        return IChannelUtils.isEmpty(this.twoResaleCustomer);
    }

    /**
     * 三级经销商名称为空
     */
    public boolean threeResaleCustomerIsNull() {
        // True when the third tier customer name is reported empty.
        return IChannelUtils.isEmpty(this.threeResaleCustomer);
    }

    /**
     * 四级经销商名称为空
     */
    public boolean fourResaleCustomerIsNull() {
        // True when the fourth tier customer name is reported empty.
        return IChannelUtils.isEmpty(this.fourResaleCustomer);
    }

    /**
     * 是否是第一次订单
     *
     * @return true is  first
     */
    public boolean isOneResaleCustomerFirst() {
        // Case-insensitive, so "first_change" matches; a null modType makes every equalsIgnoreCase
        // call return false, and any other code such as "SECOND_NEW" gives false as well.
        return ("FIRST_NEW".equalsIgnoreCase(this.modType)) || ("FIRST_CHANGE".equalsIgnoreCase(this.modType)) || ("FIRST_CANCEL_CHANGE".equalsIgnoreCase(this.modType));
    }

    /**
     * 初始化一级经销商信息
     */
    public void initTotalDealer(Activity aty) {
        // This is the only dealer method that changes visibility: it shows lyt_total before
        // filling it, and it alone also writes partnerContact; initTotalDealerToTwoUser fills the
        // same first four views without either step.
        aty.findViewById(R.id.lyt_total).setVisibility(View.VISIBLE);
        ((TextView) aty.findViewById(R.id.tv_total)).setText(IChannelUtils.getStringNotNull(this.oneResaleCustomer));
        ((TextView) aty.findViewById(R.id.tv_total_info_one_value)).setText(IChannelUtils.getStringNotNull(this.salerName));
        ((TextView) aty.findViewById(R.id.tv_total_info_two_value)).setText(IChannelUtils.getStringNotNull(this.salerPhone));
        ((TextView) aty.findViewById(R.id.tv_total_info_three_value)).setText(IChannelUtils.getStringNotNull(this.salerEmail));
        ((TextView) aty.findViewById(R.id.tv_total_info_four_value)).setText(IChannelUtils.getStringNotNull(this.partnerContact));
    }

    /**
     * 初始化一级经销商信息
     */
    public void initTotalDealerToTwoUser(Activity aty) {
        ((TextView) aty.findViewById(R.id.tv_total)).setText(IChannelUtils.getStringNotNull(this.oneResaleCustomer));
        ((TextView) aty.findViewById(R.id.tv_total_info_one_value)).setText(IChannelUtils.getStringNotNull(this.salerName));
        ((TextView) aty.findViewById(R.id.tv_total_info_two_value)).setText(IChannelUtils.getStringNotNull(this.salerPhone));
        ((TextView) aty.findViewById(R.id.tv_total_info_three_value)).setText(IChannelUtils.getStringNotNull(this.salerEmail));
    }

    /**
     * 初始化二级经销商信息
     */
    public void initTwoDealer(Activity aty) {
        ((TextView) aty.findViewById(R.id.tv_two)).setText(IChannelUtils.getStringNotNull(this.twoResaleCustomer));
        ((TextView) aty.findViewById(R.id.tv_two_info_one_value)).setText(IChannelUtils.getStringNotNull(this.reSalerName));
        ((TextView) aty.findViewById(R.id.tv_two_info_two_value)).setText(IChannelUtils.getStringNotNull(this.reSalerPhone));
        ((TextView) aty.findViewById(R.id.tv_two_info_three_value)).setText(IChannelUtils.getStringNotNull(this.reSalerEmail));
    }

    /**
     * 初始化三级经销商信息
     */
    public void initThreeDealer(Activity aty) {
        ((TextView) aty.findViewById(R.id.tv_three)).setText(IChannelUtils.getStringNotNull(this.threeResaleCustomer));
        ((TextView) aty.findViewById(R.id.tv_three_info_one_value)).setText(IChannelUtils.getStringNotNull(this.thirdSalerName));
        ((TextView) aty.findViewById(R.id.tv_three_info_two_value)).setText(IChannelUtils.getStringNotNull(this.thirdSalerPhone));
        ((TextView) aty.findViewById(R.id.tv_three_info_three_value)).setText(IChannelUtils.getStringNotNull(this.thirdSalerEmail));
    }

    /**
     * 初始化四级经销商信息
     */
    public void initFourDealer(Activity aty) {
        ((TextView) aty.findViewById(R.id.tv_four)).setText(IChannelUtils.getStringNotNull(this.fourResaleCustomer));
        ((TextView) aty.findViewById(R.id.tv_four_info_one_value)).setText(IChannelUtils.getStringNotNull(this.fourSalerName));
        ((TextView) aty.findViewById(R.id.tv_four_info_two_value)).setText(IChannelUtils.getStringNotNull(this.fourSalerPhone));
        ((TextView) aty.findViewById(R.id.tv_four_info_three_value)).setText(IChannelUtils.getStringNotNull(this.fourSalerEmail));
    }

    /**
     * 初始化变更前金额信息
     */
    public void initChangeBeforeMoneyPriceWindow(Activity aty) {
        ((TextView) aty.findViewById(R.id.tv_before_change_money_info_one_value)).setText(IChannelUtils.getStringNotNull(this.changeAmountBeforeAmend));
        ((TextView) aty.findViewById(R.id.tv_before_change_money_info_two_value)).setText(IChannelUtils.getStringNotNull(this.chnEquipAmountBeforeAmend));
        ((TextView) aty.findViewById(R.id.tv_before_change_money_info_three_value)).setText(IChannelUtils.getStringNotNull(this.chnProjectAmountBeforeAmend));
        ((TextView) aty.findViewById(R.id.tv_before_change_money_info_four_value)).setText(IChannelUtils.getStringNotNull(this.preShipAmount));
        ((TextView) aty.findViewById(R.id.tv_before_change_money_info_five_value)).setText(IChannelUtils.getStringNotNull(this.preShipEquipAmount));
        ((TextView) aty.findViewById(R.id.tv_before_change_money_info_sex_value)).setText(IChannelUtils.getStringNotNull(this.preShipProAmount));
    }

    /**
     * 初始化变更后金额
     */
    public void initChangeMoneyPriceWindow(Activity aty) {
        ((TextView) aty.findViewById(R.id.tv_change_money_info_one_value)).setText(IChannelUtils.getStringNotNull(this.addAmount));
        ((TextView) aty.findViewById(R.id.tv_change_money_info_two_value)).setText(IChannelUtils.getStringNotNull(this.addEquipAmount));
        ((TextView) aty.findViewById(R.id.tv_change_money_info_three_value)).setText(IChannelUtils.getStringNotNull(this.addProjectAmount));
        ((TextView) aty.findViewById(R.id.tv_change_money_info_four_value)).setText(IChannelUtils.getStringNotNull(this.addShipAmount));
        ((TextView) aty.findViewById(R.id.tv_change_money_info_five_value)).setText(IChannelUtils.getStringNotNull(this.minusAmount));
        ((TextView) aty.findViewById(R.id.tv_change_money_info_sex_value)).setText(IChannelUtils.getStringNotNull(this.minusEquipAmount));
        ((TextView) aty.findViewById(R.id.tv_change_money_info_seven_value)).setText(IChannelUtils.getStringNotNull(this.minusProjectAmount));
        ((TextView) aty.findViewById(R.id.tv_change_money_info_eight_value)).setText(IChannelUtils.getStringNotNull(this.minusShipAmount));
        ((TextView) aty.findViewById(R.id.tv_change_money_info_nine_value)).setText(IChannelUtils.getStringNotNull(this.depreAmount));
        ((TextView) aty.findViewById(R.id.tv_change_money_info_ten_value)).setText(IChannelUtils.getStringNotNull(this.returnAmount));
        ((TextView) aty.findViewById(R.id.tv_change_money_info_eleven_value)).setText(IChannelUtils.getStringNotNull(this.changeAmount));
    }

    /**
     * 初始化下单价格 一级权限
     */
    public void initOrderPriceWindowOne(Activity aty) {
        ((TextView) aty.findViewById(R.id.tv_stocksumamount)).setText(IChannelUtils.getStringNotNull(this.stockSumAmount));
        ((TextView) aty.findViewById(R.id.tv_selloutamount)).setText(IChannelUtils.getStringNotNull(this.sellOutAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_one_value)).setText(IChannelUtils.getStringNotNull(this.equipmentAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_three_value)).setText(IChannelUtils.getStringNotNull(this.shipEquipAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_two_value)).setText(IChannelUtils.getStringNotNull(this.projectAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_four_value)).setText(IChannelUtils.getStringNotNull(this.shipProjAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_five_value)).setText(IChannelUtils.getStringNotNull(this.marginDeduction));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_sex_value)).setText(IChannelUtils.getStringNotNull(this.discountAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_seven_value)).setText(IChannelUtils.getStringNotNull(this.freightAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_nine_value)).setText(IChannelUtils.getStringNotNull(this.otherAmount));
    }

    /**
     * 初始化下单价格 二级权限
     */
    public void initOrderPriceWindowTwo(Activity aty) {
        ((TextView) aty.findViewById(R.id.tv_order_price_info_four_value)).setText(IChannelUtils.getStringNotNull(this.shipProjAmount));
        ((TextView) aty.findViewById(R.id.tv_stocksumamount)).setText(IChannelUtils.getStringNotNull(this.stockSumAmount));
        ((TextView) aty.findViewById(R.id.tv_selloutamount)).setText(IChannelUtils.getStringNotNull(this.sellOutAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_one_value)).setText(IChannelUtils.getStringNotNull(this.equipmentAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_three_value)).setText(IChannelUtils.getStringNotNull(this.shipEquipAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_two_value)).setText(IChannelUtils.getStringNotNull(this.projectAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_five_value)).setText(IChannelUtils.getStringNotNull(this.marginDeduction));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_sex_value)).setText(IChannelUtils.getStringNotNull(this.discountAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_seven_value)).setText(IChannelUtils.getStringNotNull(this.freightAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_eight_value)).setText(IChannelUtils.getStringNotNull(this.accuReturnAmount));
        ((TextView) aty.findViewById(R.id.tv_order_price_info_nine_value)).setText(IChannelUtils.getStringNotNull(this.otherAmount));
    }

    /**
     * 初始化下单价格展示权限 变更后无权限金额展示方式
     */
    public void initOrderPriceWindowThree(Activity aty) {
        ((TextView) aty.findViewById(R.id.tv_stocksumamount)).setText(IChannelUtils.getStringNotNull(this.stockSumAmount));
        ((TextView) aty.findViewById(R.id.tv_selloutamount)).setText(IChannelUtils.getStringNotNull(this.sellOutAmount));
    }

    /**
     * 初始化详情基本信息
     */
    public void initBaseInfo(Activity aty) {
        ((TextView) aty.findViewById(R.id
                .tv_base_info_the_hw_order_id_value)).setText(IChannelUtils.getStringNotNull(this.hwContract));
        ((TextView) aty.findViewById(R.id
                .tv_base_info_the_draft_id_value)).setText(IChannelUtils.getStringNotNull(this.quoteNumber));
        ((TextView) aty.findViewById(R.id
                .tv_base_info_the_last_cursom_name_value)).setText(IChannelUtils.getStringNotNull(this.endCustomer));
        ((TextView) aty.findViewById(R.id
                .tv_base_info_the_hw_qian_yue_zhu_ti_value)).setText(IChannelUtils.getStringNotNull(this.signEntity));
        ((TextView) aty.findViewById(R.id
                .tv_base_info_the_draft_valid_date_value)).setText(formatDate(this.effectTime));
        ((TextView) aty.findViewById(R.id
                .tv_base_info_the_mode_of_transport_value)).setText(IChannelUtils.getStringNotNull(this.transportation));
        ((TextView) aty.findViewById(R.id
                .tv_base_info_the_consult_date_value)).setText(IChannelUtils.getStringNotNull(this.leadTimeConclusion));
        ((TextView) aty.findViewById(R.id
                .tv_base_info_the_product_line_value)).setText(IChannelUtils.getStringNotNull(this.productLine));
        ((TextView) aty.findViewById(R.id
                .tv_base_info_the_other_value)).setText(IChannelUtils.getStringNotNull(this.otherComments));
        ((TextView) aty.findViewById(R.id
                .tv_base_info_the_change_amount_before_amend_value)).setText(IChannelUtils.getStringNotNull(this.changeAmountBeforeAmend));
        ((TextView) aty.findViewById(R.id
                .tv_base_info_the_change_socksum_amount_value)).setText(IChannelUtils.getStringNotNull(this.stockSumAmount));

        ((TextView) aty.findViewById(R.id
                .tv_two_dealer_amount)).setText(IChannelUtils.getStringNotNull(this.stockSumAmount));
        ((TextView) aty.findViewById(R.id
                .tv_two_dealer_device_amount)).setText(IChannelUtils.getStringNotNull(this.equipmentAmount));
        ((TextView) aty.findViewById(R.id
                .tv_two_dealer_service_amount)).setText(IChannelUtils.getStringNotNull(this.projectAmount));
    }

    /**
     * 格式化日期
     *
     * @param date eg: 06/18/2014
     * @return eg:2014-06-18
     */
    private String formatDate(String date) {
        // Converts a month/day/year date to year-month-day: "06/18/2014 10:30" becomes
        // "06/18/2014" after the space split, then parts 06, 18 and 2014, then "2014-06-18".
        String result;
        // An empty input gives "" and skips all splitting.
        if (IChannelUtils.isEmpty(date)) {
            result = "";
        } else {
            // Only the part before the first space is kept, which drops any time of day; a value
            // starting with a space leaves "" here and so yields "".
            if (date.contains(" ")) {
                String[] dates = date.split(" ");
                date = dates[0];
            }
            // String.split drops trailing empty parts, so "06/18/" gives two parts and falls
            // through to the unchanged branch.
            String[] strings = date.split("/");
            // Only exactly three parts are rearranged; the order assumed is month, day, year.
            if (strings.length == 3) {
                result = strings[2] + "-" + strings[0] + "-" + strings[1];
            } else {
                // Any other shape, such as "2014-06-18" with no slashes, is returned as it stands,
                // minus anything after the first space.
                result = date;
            }
        }
        // The result is never null.
        return result;
    }
}
