/*
 * Holds one deal record as public string fields and moves it between the Android form views and
 * JSON text. The instance methods copy trimmed EditText text and login preferences into the
 * fields, or push fields back into views. The check methods return true when a required value is
 * missing. parse builds a record, including its dealer rows, from a detail JSONObject. toJson,
 * updateToJson and toDraftJson build bodies by string concatenation, and private helpers fill
 * StringBuilders with product and dealer arrays that the caller splices into the body in a fixed
 * order.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据model
 */

public class MatterOfRecordEntity extends BaseModelEntity {

    private static final long serialVersionUID = -1777214897436026442L;

    /**
     * Sent under its own key by updateToJson only when the product list is null or empty;
     * otherwise the last product's productId is sent in its place.
     */
    public String editor3755024 = "";

    /**
     * 提交者
     */
    public String createBy = "";

    /**
     * 渠道管理处备注项目号
     */
    public String dealMark = "";

    /**
     * 是否重大项目
     */
    public int isMajor = 200;

    /**
     * Sent as the deal-level isMajor by toJson. updateToJson writes a fixed "on" instead, and
     * toDraftJson writes the int isMajor field, whose default is 200.
     */
    public String Out_isMajor = "on";

    /**
     * When true, updateToJson sends the parsed dealer rows and the new dealers regardless of
     * dealerFlag or the reseller fields.
     */
    public boolean NO_per = false;

    /**
     * Fallback for the editor29873436 key in toJson when no products are passed; otherwise the
     * last product's productId is sent.
     */
    public String editor29873436 = "P005";


    /**
     * 服务价值   ---可为空
     */
    public String out_serviceValue = "0";

    /**
     * 交易ID
     */
    public String dealId = "";

    /**
     * 渠道经理Code
     */
    public String channelManagerCode = "";

    /**
     * 状态
     */
    public String commitStatus = "";

    /**
     * 最终经销商 ID 客户添加内容，
     */
    public String dealDistributerId = "";

    /**
     * 客户国家  ---可为空
     */
    public String customerEndCountryCode = "";

    /**
     * 交易名称
     */
    public String dealName = "";


    /**
     * 分销商公司的详细信息-公司名    ---可为空
     */
    public String companyName = "";

    /**
     * 投诉描述
     */
    public String complaintDesc = "";

    /**
     * 交易价值
     */
    public String dealValue = "";

    /**
     * 预期签约日期
     */
    public String estimatedContractingDate = "";

    /**
     * 交易描述 客户填写
     */
    public String dealDescription = "";

    /**
     * 交易状态
     */
    public String dealStatus = "";

    /**
     * 商机级别
     */
    public String opportunityStage = "";

    /**
     * 客户经理 --可为空
     */
    public String accountManager = "";

    /**
     * 设备价值        -- --可为空
     */

    public String equipmentValue = "";
    /**
     * 服务价值         -- --可为空
     */
    public String serviceValue = "10.5f";

    /**
     * 提交者姓名
     */
    public String submitBy = "";

    /**
     * 赢得可能性
     */
    public String winProbability = "0";

    /**
     * 客户公司    ---可为空
     */
    public String customerCompanyName = "";

    /**
     * 客户地址  ---可为空
     */
    public String customerAddress = "";

    /**
     * 地址
     */
    public String address = "";

    /**
     * 客户邮箱  ---可为空
     */
    public String emailAddress = "";

    /**
     * 客户邮编
     */
    public String postCode = "";


    /**
     * Copied into the single distributor object that toJson and setMatterOfRecord build from this
     * record's own fields; parse does not read it, so a parsed record keeps the empty default.
     */
    public String firstName = "";

    /**
     * 经销商ID
     */
    public String userNumber = "";


    /**
     * 客户联系人姓名   ---可为空
     */
    public String customerLastName = "";

    /**
     * 客户联系人
     */
    public String lastName = "";

    /**
     * 手机
     */
    public String workPhone = "";

    /**
     * 经销商公司的详细信息-地址ID
     */
    public String addressId = "";

    /**
     * 经销商公司的详细信息-公司ID
     */
    public String companyHQId = "";

    /**
     * 客户邮箱   ---可为空
     */
    public String customerEmailAddress = "";

    /**
     * 客户电话   ---可为空
     */
    public String customerWorkPhone = "";

    /**
     * 国家   ---可为空
     */

    public String customerEndCountry = "";

    /**
     * 城市   ---可为空
     */

    public String customerEndCityName = "";


    /**
     * 渠道经理id
     */
    public String resellerPartnerId = "";

    /**
     * 经销商 ID
     */
    public String resellerUserId = "";

    /**
     * 客户/经销商ID
     */
    public String userId = "";

    /**
     * 公司ID
     */
    public String companyId = "007";

    /**
     * 分销商公司的详细信息
     */
    public String companyHQName = "";

    /**
     * 经销商代表 公司名称
     */
    public String resellerLocation = "";

    /**
     * A non-empty value makes updateToJson send resellerUserId, while an empty one sends that key
     * as "". operateDoubleDealer hides the address row when this is empty.
     */
    public String resellerAdress = "";

    /**
     * Required by checkNeedInfo and checkConfirNeedInfo. Together with resellerLocation, it
     * decides in updateToJson whether the distributor arrays carry rows when NO_per is false.
     */
    public String resellerLastName = "";

    /**
     * Shown in the email row by operateDoubleDealer, and the row is hidden when this is empty; the
     * builders send it unescaped.
     */
    public String resellerEmailAddress = "";

    /**
     * Shown in the phone row by operateDoubleDealer, and the row is hidden when this is empty.
     */
    public String resellerWorkPhone = "";

    /**
     * 客户地址
     */
    public String customerEndCity = "";


    /**
     * 组织Id 未知 --- 可为空
     */
    public String orgId = "2";

    /**
     * 渠道经理姓名
     */
    public String channelManagerName = "";


    /**
     * 渠道经理邮件
     */
    public String channelEmail = "";

    /**
     * 渠道经理手机
     */
    public String channelMobilePhone = "";

    /**
     * 创建时间
     */
    public String creationDate = "";

    /**
     * 更新时间
     */
    public String lastUpdateDate = "";

    /**
     * Filled from the certificationCN preference by saveSumitInfos, savaInfo, setSubmit and
     * setSave; only toJson's distributor object sends it.
     */
    public String creationUserCN = "";

    /**
     * Sent as rowIdx in the single distributor object built from this record; parse replaces the
     * "0" default with the value from the detail.
     */
    public String rowIdx = "0";


    public String lastUpdateUserCN = "";

    /**
     * Copied as text into the single distributor object built by toJson and setMatterOfRecord; the
     * dealer-list builders write fixed or per-row values instead.
     */
    public int __gt_sn__ = 0;

    /**
     * Besides the single distributor object, toDraftJson's dealer helpers stamp this one
     * record-level value on every row they write, so all those rows share one key.
     */
    public String __gt_row_key__ = "";

    /**
     * Only toJson sends this field; the other builders write a literal "true" or leave the key
     * out.
     */
    public String __gt_no_valid__ = "true";

    /**
     * 是否显示table的删除列
     */
    public boolean bShowDeleteBtn = false;

    /**
     * The four-character text "null" goes out as a quoted string in toJson's distributor object,
     * not as a JSON null.
     */
    public String location = "null";


    /**
     * Existing dealer rows. parse always sets a list, possibly empty, but a newly constructed
     * record holds null, which setMatterOfRecord and the NO_per path of operateMatterOfRecord
     * cannot take.
     */
    public List<DealerEntity> dealDataList = null;

    /**
     * New dealer rows for insertDealDistributorData. parse leaves this null, and both insert
     * builders write nothing for a null or empty list, so the array goes out as "[]".
     */
    public List<DealerEntity> insertDataList = null;


    /**
     * 一个交易
     *
     * @param aty
     * @param projectName
     * @param inentity
     * @param mRecordOneDealer
     */
    public void addMatterData(Activity aty, String projectName, DealerInfoEntity inentity, final boolean mRecordOneDealer) {

        // The four fields are looked up by id in the activity, so the activity must be showing a
        // layout with these ids; a missing id yields null and the getText calls below fail.
        EditText ett_add_desc = (EditText) aty.findViewById(R.id.et_project_desc);
        EditText ett_add_customname = (EditText) aty.findViewById(R.id.et_custom_name);
        EditText ett_add_link_man = (EditText) aty.findViewById(R.id.et_link_man);
        EditText ett_add_phone = (EditText) aty.findViewById(R.id.et_phone);

        // The login name read from preferences is stored upper-cased in submitBy, so "alice"
        // becomes "ALICE".
        final String loginName = SharePreferenceUtil.getPreferenceStringValue(aty, "LoginName", "NAME");

        // dealName comes from the argument rather than a view, unlike savaInfo and saveSumitInfos,
        // which read the project-name field themselves.
        dealName = projectName;
        submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();
        dealDescription = ett_add_desc.getText().toString().trim();
        customerCompanyName = ett_add_customname.getText().toString().trim();              // 客户公司
        customerWorkPhone = ett_add_phone.getText().toString().trim();                     // 电话
        customerLastName = ett_add_link_man.getText().toString().trim();                   // 联系人

        // Only with mRecordOneDealer does the record take the chosen dealer's userId and
        // companyId, and inentity must then be non-null. Otherwise both fields keep their earlier
        // values, which for companyId on a new record is "007".
        if (mRecordOneDealer) {
            userId = inentity.userId;
            companyId = inentity.companyId;
        }
    }

    /**
     * 配置单 新增两个经销商检测
     *
     * @param mConfirListEntity
     * @return
     */
    public boolean checkConfigrDoubleDealerNeedInfo(ProductListEntity mConfirListEntity) {
        // Returns true when any requirement fails, so true means incomplete. This variant skips
        // the city, customer company and contact names, and the reseller fields. Its dataList is
        // read without a null check, so mConfirListEntity.dataList must not be null.
        return (TextUtils.isEmpty(winProbability) ||
                TextUtils.isEmpty(dealName) ||
                TextUtils.isEmpty(estimatedContractingDate) ||
                TextUtils.isEmpty(dealDescription) ||
                TextUtils.isEmpty(customerWorkPhone) ||
                TextUtils.isEmpty(customerEndCountry) || TextUtils.isEmpty(customerEndCountry)||
                mConfirListEntity.dataList.size() < 1);
    }



    /**
     * 新增双经销商检测
     *
     * @param sAddCity
     * @param
     * @return
     */
    public boolean checkDoubleDealerNeedInfo(String sAddCity, ProductListEntity mAddCheckedListEntity) {
        // True when incomplete. It needs the city argument and the customer company but no
        // customer contact or reseller field. A null or empty product list counts as incomplete.
        return (TextUtils.isEmpty(winProbability) ||
                TextUtils.isEmpty(dealName) ||
                TextUtils.isEmpty(estimatedContractingDate) ||
                TextUtils.isEmpty(dealDescription) ||
                TextUtils.isEmpty(sAddCity) ||
                TextUtils.isEmpty(customerCompanyName) ||
                TextUtils.isEmpty(customerWorkPhone) ||
                TextUtils.isEmpty(customerEndCountry) ||
                mAddCheckedListEntity.dataList == null || mAddCheckedListEntity.dataList.size() < 1);

    }

    /**
     * @param sAddCity
     * @param
     * @return
     */
    public boolean checkNeedInfo(String sAddCity, ProductListEntity mAddCheckedListEntity) {
        // Strictest check: true when any of eleven strings is empty or the product list is null or
        // empty. For example, a form with every field filled except resellerLocation still returns
        // true.
        return (TextUtils.isEmpty(winProbability) ||
                TextUtils.isEmpty(dealName) ||
                TextUtils.isEmpty(estimatedContractingDate) ||
                TextUtils.isEmpty(dealDescription) ||
                TextUtils.isEmpty(sAddCity) ||
                TextUtils.isEmpty(customerLastName) ||
                TextUtils.isEmpty(customerCompanyName) ||
                TextUtils.isEmpty(customerWorkPhone) ||
                TextUtils.isEmpty(resellerLastName) ||
                TextUtils.isEmpty(resellerLocation)|| TextUtils.isEmpty(customerEndCountry) ||
                mAddCheckedListEntity.dataList == null || mAddCheckedListEntity.dataList.size() < 1);
    }

    /**
     * 配置单  新增单个经销商检测
     *
     * @param mConfirListEntity
     * @return
     */
    public boolean checkConfirNeedInfo(ProductListEntity mConfirListEntity) {
        // True when incomplete. Like checkNeedInfo, it needs the customer contact and both
        // reseller fields, but it does not need the city argument or the customer company name.
        return (TextUtils.isEmpty(winProbability) ||
                TextUtils.isEmpty(dealName) ||
                TextUtils.isEmpty(estimatedContractingDate) ||
                TextUtils.isEmpty(dealDescription) ||
                TextUtils.isEmpty(customerLastName) ||
                TextUtils.isEmpty(resellerLastName) ||
                TextUtils.isEmpty(resellerLocation) ||
                TextUtils.isEmpty(customerWorkPhone) || TextUtils.isEmpty(customerEndCountry) ||
                mConfirListEntity.dataList == null || mConfirListEntity.dataList.size() < 1);
    }

    /**
     * 操作双经销商（列表）
     *
     * @param aty
     */
    public void operateDoubleDealer(Activity aty) {

        // 新增一个经销商
        if (!IChannelUtils.isEmpty(resellerLocation)) {
            // The dealer name and contact text are always rewritten, with "" when the field is
            // empty, so a previous dealer's text is cleared. The address, email and phone rows are
            // hidden with GONE instead. Emptiness here is judged by IChannelUtils.isEmpty.
            TextView dealerNameTv = (TextView) aty.findViewById(R.id.tv_dealer_name);
            dealerNameTv.setText(resellerLocation);

        } else {
            TextView dealerNameTv = (TextView) aty.findViewById(R.id.tv_dealer_name);
            dealerNameTv.setText("");
        }

        LinearLayout lyt_address;
        if (!IChannelUtils.isEmpty(resellerAdress)) {
            // The row is set VISIBLE again here because an earlier call may have hidden it.
            lyt_address = (LinearLayout) aty.findViewById(R.id.lyt_tv_address);
            TextView tv_address = (TextView) aty.findViewById(R.id.tv_address);
            tv_address.setText(resellerAdress);         //经销商地址
            lyt_address.setVisibility(View.VISIBLE);
        } else {
            lyt_address = (LinearLayout) aty.findViewById(R.id.lyt_tv_address);
            lyt_address.setVisibility(View.GONE);
        }

        // Both contact rows are looked up once up front because each one is toggled in both
        // branches below.
        LinearLayout lyt_tv_link_email = (LinearLayout) aty.findViewById(R.id.lyt_tv_link_email);
        LinearLayout lyt_tv_link_phone = (LinearLayout) aty.findViewById(R.id.lyt_tv_link_phone);

        if (!IChannelUtils.isEmpty(resellerLastName)) {
            TextView tv_link_man = (TextView) aty.findViewById(R.id.tv_link_name);
            tv_link_man.setText(resellerLastName);
        } else {

            TextView tv_link_man = (TextView) aty.findViewById(R.id.tv_link_name);
            tv_link_man.setText("");
        }
        if (!IChannelUtils.isEmpty(resellerEmailAddress)) {
            TextView tv_email = (TextView) aty.findViewById(R.id.tv_email);
            tv_email.setText(resellerEmailAddress);
            lyt_tv_link_email.setVisibility(View.VISIBLE);
        } else {
            lyt_tv_link_email.setVisibility(View.GONE);
        }
        if (!IChannelUtils.isEmpty(resellerWorkPhone)) {
            TextView tv_phone = (TextView) aty.findViewById(R.id.tv_phone);
            tv_phone.setText(resellerWorkPhone);
            lyt_tv_link_phone.setVisibility(View.VISIBLE);
        } else {
            lyt_tv_link_phone.setVisibility(View.GONE);
        }

    }

    /**
     * 查看交易
     */

    public void setViewDealInfos(Activity aty, EditText etProjectName) {
        // Pushes the stored deal fields into the form for viewing and reads nothing back. It also
        // overwrites submitBy with the current login name, so a record shown here and then
        // serialized names the viewer as submitter.
        final String loginName = SharePreferenceUtil.getPreferenceStringValue(aty, "LoginName", "NAME");

        // The project-name field is passed in by the caller rather than looked up by id like the
        // others.
        etProjectName.setText(dealName);
        EditText etProjectDesc = (EditText) aty.findViewById(R.id.et_project_desc);
        etProjectDesc.setText(dealDescription);
        EditText etCustomName = (EditText) aty.findViewById(R.id.et_custom_name);
        etCustomName.setText(customerCompanyName);
        EditText ett_link_man = (EditText) aty.findViewById(R.id.et_link_man);
        ett_link_man.setText(customerLastName);
        EditText ett_phone = (EditText) aty.findViewById(R.id.et_phone);
        ett_phone.setText(customerWorkPhone);
        submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();

    }

    /**
     * 保存提交保留提交者信息
     *
     * @param aty
     */

    public void saveSumitInfos(Activity aty) {

        // Reads the same fields as savaInfo, except that the project name is looked up by id in
        // the activity instead of passed in. Every value is trimmed before it is stored.
        final String loginName = SharePreferenceUtil.getPreferenceStringValue(aty, "LoginName", "NAME");
        // The certificate name read here becomes creationUserCN, which only toJson sends, inside
        // its distributor object.
        final String certificationCN = SharePreferenceUtil.getPreferenceStringValue(aty, "LoginName", "certificationCN");

        submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();
        EditText ett_project_name = (EditText) aty.findViewById(R.id.et_project_name);
        dealName = ett_project_name.getText().toString().trim();
        EditText etProjectDesc = (EditText) aty.findViewById(R.id.et_project_desc);
        dealDescription = etProjectDesc.getText().toString().trim();
        creationUserCN = certificationCN;
        EditText ett_phone = (EditText) aty.findViewById(R.id.et_phone);
        customerWorkPhone = ett_phone.getText().toString().trim();
        EditText etCustomName = (EditText) aty.findViewById(R.id.et_custom_name);
        customerCompanyName = etCustomName.getText().toString().trim();
        EditText ett_link_man = (EditText) aty.findViewById(R.id.et_link_man);
        customerLastName = ett_link_man.getText().toString().trim();

    }

    /**
     * 保存交易信息
     *
     * @param aty
     */
    public void savaInfo(Activity aty, EditText etProjectName) {

        // Reads the form back into this record; the caller supplies the project-name EditText.
        // Values are trimmed, so "  ACME " is stored as "ACME".
        EditText etProjectDesc = (EditText) aty.findViewById(R.id.et_project_desc);
        EditText etCustomName = (EditText) aty.findViewById(R.id.et_custom_name);
        EditText ett_link_man = (EditText) aty.findViewById(R.id.et_link_man);
        EditText ett_phone = (EditText) aty.findViewById(R.id.et_phone);

        final String loginName = SharePreferenceUtil.getPreferenceStringValue(aty, "LoginName", "NAME");
        final String certificationCN = SharePreferenceUtil.getPreferenceStringValue(aty, "LoginName", "certificationCN");

        submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();

        dealName = etProjectName.getText().toString().trim();
        dealDescription = etProjectDesc.getText().toString().trim();
        customerCompanyName = etCustomName.getText().toString().trim();
        customerWorkPhone = ett_phone.getText().toString().trim();
        creationUserCN = certificationCN;
        customerLastName = ett_link_man.getText().toString().trim();


    }


    /**
     * toJson添加交易的时候第几个页面
     *
     * @param Entity
     * @param dataList
     * @return
     */

    public static String toJson(MatterOfRecordEntity Entity, List<ProductListEntity.ProductEntity> dataList, String baseJson) {

        // The dealProductData items are built first so they can be spliced in later. A comma
        // follows every object except the last, so two products give "{...},{...}", and a null or
        // empty list gives nothing, which makes the array "[]".
        StringBuilder listBuilder = new StringBuilder();

        if (dataList != null) {
            for (int i = 0; i < dataList.size(); ++i) {
                listBuilder.append("{");
                // lineId and productId both take proCode, and productFamilyName and
                // productLineName both take proName. None of the product values go through escape.
                listBuilder.append("\"lineId\": \"" + dataList.get(i).proCode + "\",");
                listBuilder.append("\"productFamilyName\":\"" + dataList.get(i).proName + "\",");
                listBuilder.append("\"serviceValue\": \"" + dataList.get(i).serviceValue + "\",");
                listBuilder.append("\"productId\": \"" + dataList.get(i).proCode + "\",");
                listBuilder.append("\"isMajor\": \"" + dataList.get(i).isMajor + "\",");                //重大项目   on/off
                // Each product's equipmentValue comes from product_price, not from the deal-level
                // value derived further down.
                listBuilder.append("\"equipmentValue\": \"" + dataList.get(i).product_price + "\",");
                listBuilder.append("\"__gt_sn__\": \"" + dataList.get(i).__gt_sn__ + "\",");
                listBuilder.append("\"__gt_row_key__\": \"" + dataList.get(i).__gt_row_key__ + "\",");
                listBuilder.append("\"name\": \"" + dataList.get(i).name + "\",");
                listBuilder.append("\"__gt_no_valid__\": \"" + dataList.get(i).__gt_no_valid__ + "\",");
                listBuilder.append("\"productLineName\": \"" + dataList.get(i).proName + "\"");
                if (i != (dataList.size() - 1)) {
                    listBuilder.append("},");
                } else {
                    listBuilder.append("}");
                }

            }
        }
        // The body is written by hand. Every key ends with a comma except orgId, the last key
        // before the closing brace, so adding a key at the end means moving that comma.
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // The competitive and update-distributor arrays are always sent empty by this builder.
        builder.append("\"dealCompetitiveData\":[],");                  // 竞争价格
        builder.append("\"updateDistributorData\":[],");
        // channelManagerCode and dealMark are sent as a single space rather than from the fields,
        // and customerEndCity below is sent the same way.
        builder.append("\"channelManagerCode\": \" \",");
        builder.append("\"dealMark\":\" \",");

        // Only values passed through escape have quotes, backslashes and control characters
        // escaped; the other fields are inserted exactly as stored.
        builder.append("\"customerWorkPhone\": \"" + escape(Entity.customerWorkPhone) + "\",");           // 客户电话 联系人
        builder.append("\"dealName\": \"" + escape(Entity.dealName) + "\",");                             // 项目名称
        builder.append("\"dealValue\": \"" + Entity.dealValue + "\",");                             // 交易价值

        builder.append("\"customerCompanyName\": \"" + escape(Entity.customerCompanyName) + "\",");    //客户公司
        builder.append("\"customerEndCity\":\" \",");
        builder.append("\"customerEmailAddress\":\"" + Entity.customerEmailAddress + "\",");   //客户邮箱不确定
        builder.append("\"submitBy\":\"" + escape(Entity.submitBy) + "\",");    //提交人
        builder.append("\"dealDescription\": \"" + escape(Entity.dealDescription) + "\",");                //项目描述
        builder.append("\"winProbability\": \"" + Entity.winProbability + "\",");                  //赢得可能性
        builder.append("\"resellerLastName\": \"" + Entity.resellerLastName + "\",");               //经销商联系人

        builder.append("\"resellerPartnerId\": \"" + Entity.resellerPartnerId + "\",");             //经销商Id
        // resellerUserId is filled from userId, the field that addMatterData and setSubmit take
        // from the chosen dealer, not from the resellerUserId field.
        builder.append("\"resellerUserId\": \"" + Entity.userId + "\",");                      //经销商Id
        builder.append("\"resellerLocation\": \"" + Entity.resellerLocation + "\",");                 //经销商公司
        builder.append("\"customerEndCityName\": \"" + Entity.customerEndCityName + "\",");                 //城市名称
        builder.append("\"resellerAdress\": \"" + Entity.resellerAdress + "\",");                   //经销商地址
        // The deal-level isMajor comes from Out_isMajor ("on" by default), while each product
        // carries its own isMajor. The serviceValue after channelEmail comes from
        // out_serviceValue, whose default is "0".
        builder.append("\"isMajor\":\"" + Entity.Out_isMajor + "\",");
        builder.append("\"channelManagerName\":\"" + Entity.channelManagerName + "\",");           //渠道经理名字
        builder.append("\"channelEmail\":\"" + Entity.channelEmail + "\",");                   //渠道经理
        //服务价值
        builder.append("\"serviceValue\":\"" + Entity.out_serviceValue + "\",");
        // equipmentValue is derived from dealValue by keeping the text before the first dot when
        // the value is longer than two characters. "1234.50" sends "1234", "0.75" sends "0", "5."
        // is only two characters and goes out unchanged, and an empty dealValue sends "".
        if(!TextUtils.isEmpty(Entity.dealValue))
        {
            String value = Entity.dealValue;
            if (value.length() > 2&&Entity.dealValue.contains(".") ) {

                int pointIndex = value.indexOf(".");
                String integerPart = value.substring(0, pointIndex);
                builder.append("\"equipmentValue\":\"" + integerPart+ "\",");
            }else
            {
                builder.append("\"equipmentValue\":\"" + Entity.dealValue+ "\",");
            }

        }else
        {
            builder.append("\"equipmentValue\":\"" + Entity.dealValue+ "\",");
        }


        // editor29873436 takes the productId of the last product, while the product rows above
        // send proCode as productId. It falls back to the field's default "P005" when no products
        // are passed.
        if (dataList != null && dataList.size() > 0) {
            builder.append("\"editor29873436\":\"" + dataList.get(dataList.size() - 1).productId + "\",");         //最后一个供应品Id
        } else {
            builder.append("\"editor29873436\":\"" + Entity.editor29873436 + "\",");
        }

        builder.append("\"dealProductData\":[");

        builder.append(listBuilder.toString());
        builder.append("],");           //销售产品

        // baseJson must not be null. "N" sends an empty dealDistributorData. Any other value sends
        // exactly one distributor object built from this record's own fields, never from
        // dealDataList.
        if (baseJson.equals("N")) {
            builder.append("\"dealDistributorData\":[],");

        } else {

            builder.append("\"dealDistributorData\":[{");         //经销商
            builder.append("\"__gt_row_key__\": \"" + Entity.__gt_row_key__ + "\",");
            builder.append("\"__gt_sn__\": \"" + Entity.__gt_sn__ + "\",");
            builder.append("\"__gt_no_valid__\": \"" + Entity.__gt_no_valid__ + "\",");

            builder.append("\"address\": \"" + Entity.address + "\",");
            builder.append("\"addressId\": \"" + Entity.addressId + "\",");
            builder.append("\"commitStatus\": \"" + Entity.commitStatus + "\",");
            builder.append("\"companyHQId\": \"" + Entity.companyHQId + "\",");

            builder.append("\"companyHQName\": \"" + Entity.companyHQName + "\",");
            builder.append("\"companyId\": \"" + Entity.companyId + "\",");
            builder.append("\"companyName\": \"" + Entity.companyName + "\",");
            builder.append("\"creationDate\": \"" + Entity.creationDate + "\",");


            builder.append("\"creationUserCN\": \"" + Entity.creationUserCN + "\",");
            builder.append("\"dealDistributerId\": \"" + Entity.dealDistributerId + "\",");
            builder.append("\"dealId\": \"" + Entity.dealId + "\",");
            builder.append("\"emailAddress\": \"" + Entity.emailAddress + "\",");
            builder.append("\"firstName\": \"" + Entity.firstName + "\",");
            builder.append("\"lastName\": \"" + Entity.lastName + "\",");
            builder.append("\"lastUpdateDate\": \"" + Entity.lastUpdateDate + "\",");
            builder.append("\"lastUpdateUserCN\": \"" + Entity.lastUpdateUserCN + "\",");
            builder.append("\"location\": \"" + Entity.location + "\",");
            builder.append("\"postCode\": \"" + Entity.postCode + "\",");
            builder.append("\"rowIdx\": \"" + Entity.rowIdx + "\",");
            builder.append("\"userId\": \"" + Entity.userId + "\",");
            builder.append("\"userNumber\": \"" + Entity.userNumber + "\",");
            builder.append("\"workPhone\": \"" + Entity.workPhone + "\"");
            builder.append("}],");
        }


        builder.append("\"channelEmail\":\"" + Entity.channelEmail + "\",");
        builder.append("\"customerAddress\":\"" + Entity.customerAddress + "\",");
        builder.append("\"creationDate\":\"" + Entity.creationDate + "\",");
        builder.append("\"channelMobilePhone\":\"" + Entity.channelMobilePhone + "\",");
        builder.append("\"estimatedContractingDate\":\"" + Entity.estimatedContractingDate + "\",");
        builder.append("\"customerEndCountry\": \"" + Entity.customerEndCountry + "\",");         //客户国家Id
        builder.append("\"customerLastName\": \"" + escape(Entity.customerLastName) + "\",");             //客户联系人

        builder.append("\"resellerWorkPhone\": \"" + Entity.resellerWorkPhone + "\",");             //经销商电话
        builder.append("\"resellerEmailAddress\": \"" + Entity.resellerEmailAddress + "\",");   //经销商邮件
        // orgId is the last key and has no trailing comma. Its value is "2" unless parse replaced
        // it.
        builder.append("\"orgId\": \"" + Entity.orgId + "\"");                     //组织ID
        builder.append("}");
        return builder.toString();
    }


    /**
     * Leans on JSONObject.quote to escape the text as a JSON string, then drops the first and last
     * characters, which are the quotes quote adds, because the callers write their own quotes. For
     * example, a value holding He said "hi" becomes He said \"hi\".
     */
    static String escape(String value) {
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * 用于解析详情
     *
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    public static MatterOfRecordEntity parse(JSONObject jsonObject) throws JSONException {
        // Builds a new record from a detail object; optString yields "" for absent keys. Fields
        // not read here, such as companyId, address, firstName and isMajor, keep their declared
        // defaults, and insertDataList and NO_per stay at null and false.
        MatterOfRecordEntity bean = new MatterOfRecordEntity();

        bean.userId = IChannelUtils.getStringNotNull(jsonObject.optString("userId"));

        bean.createBy = IChannelUtils.getStringNotNull(jsonObject.optString("createBy"));                      // 提交者

        bean.dealMark = IChannelUtils.getStringNotNull(jsonObject.optString("dealMark"));                      // 渠道经理备注项目

        bean.dealId = IChannelUtils.getStringNotNull(jsonObject.optString("dealId"));                          // 交易Id 详情

        bean.channelManagerCode = IChannelUtils.getStringNotNull(jsonObject.optString("channelManagerCode"));    //渠道经理code

        bean.commitStatus = IChannelUtils.getStringNotNull(jsonObject.optString("commitStatus"));          //交易状态

        bean.customerEndCountryCode = IChannelUtils.getStringNotNull(jsonObject.optString("customerEndCountryCode"));  // 客户所在国家Code 可空

        bean.dealName = IChannelUtils.getStringNotNull(jsonObject.optString("dealName"));                              //项目名称

        bean.complaintDesc = IChannelUtils.getStringNotNull(jsonObject.optString("complaintDesc"));                 // 投诉
        bean.dealValue = IChannelUtils.getStringNotNull(jsonObject.optString("dealValue"));
        bean.estimatedContractingDate = IChannelUtils.getStringNotNull(jsonObject.optString("estimatedContractingDate"));        //预期签约日期

        bean.dealDescription = IChannelUtils.getStringNotNull(jsonObject.optString("dealDescription"));              //项目描述

        bean.dealStatus = IChannelUtils.getStringNotNull(jsonObject.optString("dealStatus"));              // 交易状态

        bean.opportunityStage = IChannelUtils.getStringNotNull(jsonObject.optString("opportunityStage"));     // 销售机会级别

        bean.accountManager = IChannelUtils.getStringNotNull(jsonObject.optString("accountManager"));      // 客户经理（可空）

        bean.equipmentValue = IChannelUtils.getStringNotNull(jsonObject.optString("equipmentValue"));

        bean.serviceValue = IChannelUtils.getStringNotNull(jsonObject.optString("serviceValue"));

        bean.submitBy = IChannelUtils.getStringNotNull(jsonObject.optString("submitBy"));

        bean.winProbability = IChannelUtils.getStringNotNull(jsonObject.optString("winProbability"));

        bean.customerCompanyName = IChannelUtils.getStringNotNull(jsonObject.optString("customerCompanyName"));

        bean.customerAddress = IChannelUtils.getStringNotNull(jsonObject.optString("customerAddress"));      // 客户公司所在地点

        bean.customerLastName = IChannelUtils.getStringNotNull(jsonObject.optString("customerLastName"));      // 用户姓名 可空

        bean.customerEmailAddress = IChannelUtils.getStringNotNull(jsonObject.optString("customerEmailAddress"));  // 客户邮箱


        bean.customerWorkPhone = IChannelUtils.getStringNotNull(jsonObject.optString("customerWorkPhone"));
        bean.customerEndCountry = IChannelUtils.getStringNotNull(jsonObject.optString("customerEndCountry"));
        bean.customerEndCityName = IChannelUtils.getStringNotNull(jsonObject.optString("customerEndCityName"));


        bean.resellerPartnerId = IChannelUtils.getStringNotNull(jsonObject.optString("resellerPartnerId"));
        bean.resellerUserId = IChannelUtils.getStringNotNull(jsonObject.optString("resellerUserId"));
        bean.resellerLocation = IChannelUtils.getStringNotNull(jsonObject.optString("resellerLocation"));
        bean.resellerAdress = IChannelUtils.getStringNotNull(jsonObject.optString("resellerAdress"));
        bean.resellerLastName = IChannelUtils.getStringNotNull(jsonObject.optString("resellerLastName"));
        bean.resellerEmailAddress = IChannelUtils.getStringNotNull(jsonObject.optString("resellerEmailAddress"));
        bean.resellerWorkPhone = IChannelUtils.getStringNotNull(jsonObject.optString("resellerWorkPhone"));

        bean.customerEndCity = IChannelUtils.getStringNotNull(jsonObject.optString("customerEndCity"));                //城市id


        bean.orgId = IChannelUtils.getStringNotNull(jsonObject.optString("orgId"));

        bean.channelManagerName = IChannelUtils.getStringNotNull(jsonObject.optString("channelManagerName"));
        bean.channelEmail = IChannelUtils.getStringNotNull(jsonObject.optString("channelEmail"));
        bean.channelMobilePhone = IChannelUtils.getStringNotNull(jsonObject.optString("channelMobilePhone"));
        bean.creationDate = IChannelUtils.getStringNotNull(jsonObject.optString("creationDate"));        //交易创建时间
        bean.lastUpdateDate = IChannelUtils.getStringNotNull(jsonObject.optString("lastUpdateDate"));

        bean.creationUserCN = IChannelUtils.getStringNotNull(jsonObject.optString("creationUserCN"));

        bean.rowIdx = IChannelUtils.getStringNotNull(jsonObject.optString("rowIdx"));

        bean.lastUpdateUserCN = IChannelUtils.getStringNotNull(jsonObject.optString("lastUpdateUserCN"));

        // dealDataList is set to an empty list before the check, so a detail without
        // dealDistributorData still gives a non-null list, which setMatterOfRecord and the NO_per
        // path need. Inside the branch it is replaced by another empty list before rows are added.
        bean.dealDataList = new ArrayList<DealerEntity>();
        if (jsonObject.optJSONArray("dealDistributorData") != null) {
            bean.dealDataList = new ArrayList<DealerEntity>();
            JSONArray jsonArray = jsonObject.optJSONArray("dealDistributorData");       // 添加经销商
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, which ends
                // the whole parse. Each object becomes one dealer row through DealerEntity.parse,
                // in array order.
                JSONObject object = jsonArray.getJSONObject(i);
                DealerEntity entity = DealerEntity.parse(object);
                bean.dealDataList.add(entity);
            }
        }

        return bean;
    }

    /**
     * 更新交易时第几个页面
     *
     * @param Entity
     * @param
     * @return
     */

    public static String updateToJson(MatterOfRecordEntity Entity, ProductListEntity listEntity, String dealerFlag) {
        // dealerFlag must not be null. The exact values "Y" and "N" are tested in separate places
        // below, so any other value acts like "Y" for dealDistributorData but not for
        // insertDealDistributorData.
        List<ProductListEntity.ProductEntity> dataList = listEntity.dealDataList;
        // listEntity's dealDataList feeds dealProductData, updateDataList feeds updateProductData
        // and insertDataList feeds insertProductData. Any of the three may be null, and a null
        // list gives an empty array.
        List<ProductListEntity.ProductEntity> inserDataList = listEntity.insertDataList;
        List<ProductListEntity.ProductEntity> updateDataList = listEntity.updateDataList;
        StringBuilder listBuilder = new StringBuilder();

        // The current-product rows here carry dealProductId and commitStatus but no product names,
        // and __gt_no_valid__ is always "true". productId again comes from proCode.
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); ++i) {
                listBuilder.append("{");
                listBuilder.append("\"productId\": \"" + dataList.get(i).proCode + "\",");    //供应品id
                listBuilder.append("\"dealProductId\": \"" + dataList.get(i).dealProductId + "\",");  //交易Id
                listBuilder.append("\"commitStatus\": \"" + dataList.get(i).commitStatus + "\",");
                listBuilder.append("\"equipmentValue\": \"" + dataList.get(i).product_price + "\",");
                listBuilder.append("\"isMajor\": \"" + dataList.get(i).isMajor + "\",");
                listBuilder.append("\"__gt_sn__\": \"" + dataList.get(i).__gt_sn__ + "\",");
                listBuilder.append("\"__gt_no_valid__\": \"true\",");
                listBuilder.append("\"__gt_row_key__\": \"" + dataList.get(i).__gt_row_key__ + "\",");
                listBuilder.append("\"serviceValue\": \"" + dataList.get(i).serviceValue + "\"");
                if (i != (dataList.size() - 1)) {
                    listBuilder.append("},");
                } else {
                    listBuilder.append("}");
                }

            }
        }
        // Update and insert rows share one format, which adds dealId and rowIdx that the
        // current-product rows above lack.
        StringBuilder updateListBuilder = getUpdateData(updateDataList);
        StringBuilder inserListBuilder = getUpdateData(inserDataList);

        StringBuilder inserBuilderAfter = new StringBuilder();
        // Both distributor fragments are built first. Whether either reaches the body depends on
        // NO_per, dealerFlag and the reseller fields further down.
        inserDealerDataList(Entity, inserBuilderAfter);




        StringBuilder inserOneBuilder = new StringBuilder();

        // Fills inserOneBuilder from the record's insertDataList, not from listEntity; each row
        // gets a fixed row key, sn "1" and dealId "0".
        updateInserOneBuilder(Entity, inserOneBuilder);


        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // orgId opens this body and the closing bracket of insertDealDistributorData ends it, so
        // every key in between keeps its trailing comma.
        builder.append("\"orgId\": \"" + Entity.orgId + "\",");            //组织id
        builder.append("\"createBy\":\"" + Entity.createBy + "\",");        //提交人
        builder.append("\"dealId\":\"" + Entity.dealId + "\",");
        builder.append("\"dealName\":\"" + escape(Entity.dealName) + "\",");
        // Each of these three helpers appends one key with its trailing comma, in the order
        // dealValue, serviceValue, equipmentValue; each cuts decimals in its own way.
        updateDealValue(Entity, builder);
        udpateServiceValue(Entity, builder);
        updateEquipmentValue(Entity, builder);


        builder.append("\"submitBy\":\"" + escape(Entity.submitBy) + "\",");
        builder.append("\"winProbability\":\"" + Entity.winProbability + "\",");
        builder.append("\"estimatedContractingDate\":\"" + Entity.estimatedContractingDate + "\",");
        builder.append("\"dealDescription\":\"" + escape(Entity.dealDescription) + "\",");
        // isMajor is a fixed "on" here, taken from neither Out_isMajor nor isMajor.
        builder.append("\"isMajor\":\""+"on"+"\",");
        // editor3755024 takes the last product's productId. For a null or empty product list the
        // field is sent instead, which is "" unless a caller set it.
        if (dataList != null) {

            if (dataList.size() > 0) {
                builder.append("\"editor3755024\":\"" + dataList.get(dataList.size() - 1).productId + "\",");    //最后一个供应品Id
            } else {
                builder.append("\"editor3755024\":\"" + Entity.editor3755024 + "\",");
            }
        } else {
            builder.append("\"editor3755024\":\"" + Entity.editor3755024 + "\",");
        }


        builder.append("\"customerCompanyName\":\"" + escape(Entity.customerCompanyName) + "\",");

        builder.append("\"customerLastName\":\"" + escape(Entity.customerLastName) + "\",");        //客户联系人

        builder.append("\"customerEndCountryCode\":\"" + Entity.customerEndCountryCode + "\",");   // 客户国家Id
        builder.append("\"customerEndCountry\":\"" + Entity.customerEndCountry + "\",");

        builder.append("\"channelManagerCode\":\"" + Entity.channelManagerCode + "\",");      //渠道经理code

        builder.append("\"customerEmailAddress\":\"" + Entity.customerEmailAddress + "\",");   //客户邮箱不确定
        builder.append("\"customerEndCity\":\"" + Entity.customerEndCity + "\",");             //客户地址信息
        builder.append("\"customerEndCityName\":\"" + Entity.customerEndCityName + "\",");
        builder.append("\"customerWorkPhone\":\"" + escape(Entity.customerWorkPhone) + "\",");           // 客户电话

        // customerAddress and the reseller fields that follow go out unescaped, unlike the
        // customer name, company and phone above.
        builder.append("\"customerAddress\":\"" + Entity.customerAddress + "\",");
        //经销商信息
        builder.append("\"resellerPartnerId\":\"" + Entity.resellerPartnerId + "\",");             //经销商Id

        builder.append("\"resellerLocation\":\"" + Entity.resellerLocation + "\",");                 //经销商公司


        // resellerUserId is sent only when a reseller address is present. With an empty
        // resellerAdress the key is still written, with "".
        if(!TextUtils.isEmpty(Entity.resellerAdress))
        {
            builder.append("\"resellerUserId\":\"" + Entity.resellerUserId + "\",");
        }else
        {
            builder.append("\"resellerUserId\":\"" + "" + "\",");
        }

        builder.append("\"resellerLastName\":\"" + Entity.resellerLastName + "\",");               //经销商联系人
        builder.append("\"resellerAdress\":\"" + Entity.resellerAdress + "\",");                   //经销商地址
        builder.append("\"resellerEmailAddress\":\"" + Entity.resellerEmailAddress + "\",");        //经销商邮箱
        builder.append("\"resellerWorkPhone\":\"" + Entity.resellerWorkPhone + "\",");      //经销商电话
        builder.append("\"dealMark\":\"" + Entity.dealMark + "\",");  // 备注项目


        builder.append("\"dealProductData\":[");
        builder.append(listBuilder.toString());
        builder.append("],");

        builder.append("\"channelEmail\":\"" + Entity.channelEmail + "\",");        //渠道经理邮件
        builder.append("\"channelMobilePhone\":\"" + Entity.channelMobilePhone + "\",");  //渠道经理电话

        builder.append("\"dealCompetitiveData\":[],");              //竞争价格
        builder.append("\"updateCompetitiveData\":[],");            //竞争价格
        builder.append("\"insertCompetitiveData\":[],");            //竞争价格

        builder.append("\"updateProductData\":[");
        builder.append(updateListBuilder.toString());
        builder.append("],");

        builder.append("\"insertProductData\":[");
        builder.append(inserListBuilder.toString());
        builder.append("],");

        builder.append("\"creationDate\":\"" + Entity.creationDate + "\",");

        // operateMatterOfRecord writes dealDistributorData here, and each of its branches ends
        // with its own comma, so the updateDistributorData key below can follow directly.
        operateMatterOfRecord(Entity, dealerFlag, inserBuilderAfter, builder);

        builder.append("\"updateDistributorData\":[],");                //更新经销商数组

        builder.append("\"insertDealDistributorData\": [");             //新增经销商数组

        // insertDealDistributorData gets rows in three cases: flag "Y" with both resellerLocation
        // and resellerLastName set, flag "Y" with NO_per, or any other flag with NO_per. For
        // example, flag "Y", resellerLocation set, resellerLastName "" and NO_per false sends
        // "[]".
        if(dealerFlag.equals("Y"))
        {
            if (!TextUtils.isEmpty(Entity.resellerLocation) &&
                    !TextUtils.isEmpty(Entity.resellerLastName)) {
                builder.append(inserOneBuilder.toString());
            } else if (Entity.NO_per)
            {
                builder.append(inserOneBuilder.toString());                 //新增经销商
            }
        }else
        {
            if (Entity.NO_per)
            {
                builder.append(inserOneBuilder.toString());                 //新增经销商
            }
        }


        // No comma follows this array because it is the last key in the body.
        builder.append("]");

        builder.append("}");
        return builder.toString();
    }

    private static void inserDealerDataList(MatterOfRecordEntity Entity, StringBuilder inserBuilderAfter) {
        // A null dealDataList writes nothing. Each row's commitStatus must not be null, because
        // equals is called on it first.
        if (Entity.dealDataList != null) {
            for (int i = 0; i < Entity.dealDataList.size(); ++i) {
                inserBuilderAfter.append("{");

                // A row whose commitStatus is "-1" is written as row 0 (sn "0", key r_0, rowIdx
                // "0") without __gt_no_valid__. Every other row gets its own rowIdx, sn "1", key
                // r_1 and __gt_no_valid__ "true", so all such rows share the same sn and key.
                if (Entity.dealDataList.get(i).commitStatus.equals("-1")) {
                    inserBuilderAfter.append("\"__gt_sn__\": \"0\",");
                    inserBuilderAfter.append("\"__gt_row_key__\": \"__gt_disGrid_r_0\",");
                    inserBuilderAfter.append("\"rowIdx\": \"0\",");

                } else {
                    inserBuilderAfter.append("\"rowIdx\": \"" + Entity.dealDataList.get(i).rowIdx + "\",");
                    inserBuilderAfter.append("\"__gt_sn__\": \"1\",");
                    inserBuilderAfter.append("\"__gt_row_key__\": \"__gt_disGrid_r_1\",");
                    inserBuilderAfter.append("\"__gt_no_valid__\": \"true\",");
                }

                // commitStatus and dealDistributerId are written only when non-empty, so the key
                // set can differ from row to row. dealId falls back to "0" when empty.
                if (!TextUtils.isEmpty(Entity.dealDataList.get(i).commitStatus)) {
                    inserBuilderAfter.append("\"commitStatus\": \"" + Entity.dealDataList.get(i).commitStatus + "\",");
                }

                inserBuilderAfter.append("\"address\": \"" + Entity.dealDataList.get(i).address + "\",");

                inserBuilderAfter.append("\"companyHQName\": \"" + Entity.dealDataList.get(i).companyHQName + "\",");
                inserBuilderAfter.append("\"companyId\": \"" + Entity.dealDataList.get(i).companyId + "\",");
                inserBuilderAfter.append("\"companyName\": \"" + Entity.dealDataList.get(i).companyName + "\",");

                if (!TextUtils.isEmpty(Entity.dealDataList.get(i).dealDistributerId)) {
                    inserBuilderAfter.append("\"dealDistributerId\": \"" + Entity.dealDataList.get(i).dealDistributerId + "\",");
                }

                if (!TextUtils.isEmpty(Entity.dealDataList.get(i).dealId)) {
                    inserBuilderAfter.append("\"dealId\": \"" + Entity.dealDataList.get(i).dealId + "\",");
                } else {
                    inserBuilderAfter.append("\"dealId\": \"" + "0" + "\",");
                }

                inserBuilderAfter.append("\"emailAddress\": \"" + Entity.dealDataList.get(i).emailAddress + "\",");
                inserBuilderAfter.append("\"firstName\": \"" + Entity.dealDataList.get(i).firstName + "\",");
                inserBuilderAfter.append("\"lastName\": \"" + Entity.dealDataList.get(i).lastName + "\",");
                inserBuilderAfter.append("\"postCode\": \"" + Entity.dealDataList.get(i).postCode + "\",");

                inserBuilderAfter.append("\"userId\": \"" + Entity.dealDataList.get(i).userId + "\",");
                // workPhone is the last key of each object and has no comma; the separator between
                // objects comes from the "}," below.
                inserBuilderAfter.append("\"workPhone\": \"" + Entity.dealDataList.get(i).workPhone + "\"");
                if (i != (Entity.dealDataList.size() - 1)) {
                    inserBuilderAfter.append("},");
                } else {
                    inserBuilderAfter.append("}");
                }

            }
        }
    }

    private static void operateMatterOfRecord(MatterOfRecordEntity Entity, String dealerFlag, StringBuilder inserBuilderAfter, StringBuilder builder) {
        // NO_per takes precedence over dealerFlag and the reseller fields, and on that path
        // dealDataList must not be null. Without NO_per, "N" or an empty reseller name or contact
        // sends an empty array; otherwise setMatterOfRecord decides.
        if (Entity.NO_per) {
            // On the NO_per path, the prebuilt fragment is used whenever there is at least one
            // existing dealer row. With none, an empty array is sent rather than the fallback
            // object that setMatterOfRecord would write.
            if (Entity.dealDataList.size() >= 1) {
                builder.append("\"dealDistributorData\":[");         //经销商
                builder.append(inserBuilderAfter.toString());
                builder.append("],");
            } else {
                builder.append("\"dealDistributorData\":[],");
            }
        } else if (dealerFlag.equals("N") || TextUtils.isEmpty(Entity.resellerLocation) || TextUtils.isEmpty(Entity.resellerLastName)) {
            builder.append("\"dealDistributorData\":[],");         //经销商
        } else {
            setMatterOfRecord(Entity, inserBuilderAfter, builder);
        }
    }

    private static void updateEquipmentValue(MatterOfRecordEntity Entity, StringBuilder builder) {
        // Writes equipmentValue from dealValue, not from the equipmentValue field, with the same
        // cut as updateDealValue. "980.00" and "980" send "980", while "0.5" and an empty value
        // send "".
        if(!TextUtils.isEmpty(Entity.dealValue))
    {
        String value = Entity.dealValue;
        if (value.length() > 2&&Entity.dealValue.contains(".") ) {

            int pointIndex = value.indexOf(".");
            String integerPart = value.substring(0, pointIndex);
            // Only an integer part that is exactly "0" is blanked, so "00.5" still sends "00" and
            // ".75" sends "" because its integer part is empty.
            if(!integerPart.equals("0"))
            {
                builder.append("\"equipmentValue\":\"" + integerPart+ "\",");

            }else
            {
                builder.append("\"equipmentValue\":\"" + ""+ "\",");
            }

        }else
        {
            builder.append("\"equipmentValue\":\"" + Entity.dealValue+ "\",");
        }

    }else
    {
        builder.append("\"equipmentValue\":\"" + ""+ "\",");
    }
    }

    private static void udpateServiceValue(MatterOfRecordEntity Entity, StringBuilder builder) {
        // Uses the same dot cut as updateDealValue but never blanks "0", so "0.75" sends "0". The
        // default "10.5f" is five characters with a dot and sends "10". An empty value goes out as
        // it stands.
        if(!TextUtils.isEmpty(Entity.serviceValue))
        {
            String value = Entity.serviceValue;
            // Values of two characters or fewer skip the cut, so "5." and ".5" go out unchanged.
            if (value.length() > 2&&Entity.serviceValue.contains(".") ) {

                int pointIndex = value.indexOf(".");
                String integerPart = value.substring(0, pointIndex);
                builder.append("\"serviceValue\":\"" + integerPart+ "\",");
            }else
            {
                builder.append("\"serviceValue\":\"" + Entity.serviceValue+ "\",");
            }

        }else
        {
            builder.append("\"serviceValue\":\"" + Entity.serviceValue+ "\",");
        }
    }

    private static void updateDealValue(MatterOfRecordEntity Entity, StringBuilder builder) {
        // 只取小数点前的整数部分
        if(!TextUtils.isEmpty(Entity.dealValue))
        {
            // A value longer than two characters that contains a dot is cut at the first dot.
            // "1234.50" sends "1234". "0.75" sends "" because its integer part is "0". "1000" and
            // "12" have no dot and are sent unchanged.
            String value = Entity.dealValue;
            if (value.length() > 2&&Entity.dealValue.contains(".") ) {

                int pointIndex = value.indexOf(".");
                String integerPart = value.substring(0, pointIndex);
                // A longer value that starts with a dot, like ".75", gives an empty integer part,
                // which is also sent as "".
                if(!integerPart.equals("0"))
                {
                    builder.append("\"dealValue\":\"" + integerPart+ "\",");

                }else
                {
                    builder.append("\"dealValue\":\"" + ""+ "\",");
                }

            }else
            {
                builder.append("\"dealValue\":\"" + Entity.dealValue+ "\",");
            }

        }else
        {
            builder.append("\"dealValue\":\"" + ""+ "\",");
        }

    }

    private static void updateInserOneBuilder(MatterOfRecordEntity Entity, StringBuilder inserOneBuilder) {
        // Each new dealer row is marked as grid row 1 with __gt_no_valid__ "true" and dealId "0",
        // whatever the row holds; rowIdx, userId and the contact fields come from the row. A null
        // or empty list writes nothing, and the rows are comma-joined with none after the last.
        if (Entity.insertDataList != null && Entity.insertDataList.size() > 0) {
            for (int i = 0; i < Entity.insertDataList.size(); ++i) {

                inserOneBuilder.append("{");
                inserOneBuilder.append("\"__gt_row_key__\": \"__gt_disGrid_r_1\",");
                inserOneBuilder.append("\"__gt_no_valid__\": \"true\",");

                inserOneBuilder.append("\"__gt_sn__\": \"1\",");
                inserOneBuilder.append("\"address\": \"" + Entity.insertDataList.get(i).address + "\",");        //经销商城市详情
                inserOneBuilder.append("\"companyHQName\": \"" + Entity.insertDataList.get(i).companyHQName + "\",");
                inserOneBuilder.append("\"companyId\": \"" + Entity.insertDataList.get(i).companyId + "\",");
                inserOneBuilder.append("\"companyName\": \"" + Entity.insertDataList.get(i).companyName + "\",");
                // dealId is forced to "0" for every inserted dealer row, whatever the row itself
                // holds.
                inserOneBuilder.append("\"dealId\": \"" + "0" + "\",");                                              // 变0
                inserOneBuilder.append("\"emailAddress\": \"" + Entity.insertDataList.get(i).emailAddress + "\",");
                inserOneBuilder.append("\"firstName\": \"" + Entity.insertDataList.get(i).firstName + "\",");
                inserOneBuilder.append("\"lastName\": \"" + Entity.insertDataList.get(i).lastName + "\",");               //新增经销商联系名字
                inserOneBuilder.append("\"postCode\": \"" + Entity.insertDataList.get(i).postCode + "\",");        // 添加邮编

                inserOneBuilder.append("\"rowIdx\": \"" + Entity.insertDataList.get(i).rowIdx + "\",");        // 动态
                inserOneBuilder.append("\"userId\": \"" + Entity.insertDataList.get(i).userId + "\",");               //经销商id

                inserOneBuilder.append("\"workPhone\": \"" + Entity.insertDataList.get(i).workPhone + "\"");

                if (i != (Entity.insertDataList.size() - 1)) {
                    inserOneBuilder.append("},");
                } else {
                    inserOneBuilder.append("}");
                }

            }
        }
    }

    /**
     * 获取更新多条数据
     *
     * @param UpdateDataList
     * @return
     */
    private static StringBuilder getUpdateData(List<ProductListEntity.ProductEntity> UpdateDataList) {
        // Shared product-row formatter. It returns a new builder, empty for a null or empty list,
        // otherwise holding comma-joined objects for the caller to wrap in brackets. Values are
        // inserted unescaped, and __gt_no_valid__ is always "true".
        StringBuilder updateListBuilder = new StringBuilder();

        if (UpdateDataList != null) {
            for (int i = 0; i < UpdateDataList.size(); ++i) {
                updateListBuilder.append("{");
                updateListBuilder.append("\"productId\": \"" + UpdateDataList.get(i).proCode + "\",");  //产品id
                updateListBuilder.append("\"equipmentValue\": \"" + UpdateDataList.get(i).product_price + "\",");
                updateListBuilder.append("\"commitStatus\": \"" + UpdateDataList.get(i).commitStatus + "\",");
                // dealId and rowIdx come from each product row, so rows of one list can point at
                // different deals if the caller mixes them.
                updateListBuilder.append("\"dealId\": \"" + UpdateDataList.get(i).dealId + "\",");  //交易Id
                updateListBuilder.append("\"dealProductId\": \"" + UpdateDataList.get(i).dealProductId + "\",");
                updateListBuilder.append("\"isMajor\": \"" + UpdateDataList.get(i).isMajor + "\",");
                updateListBuilder.append("\"rowIdx\": \"" + UpdateDataList.get(i).rowIdx + "\",");    //RowId
                updateListBuilder.append("\"__gt_sn__\": \"" + UpdateDataList.get(i).__gt_sn__ + "\",");
                updateListBuilder.append("\"__gt_no_valid__\": \"true\",");
                updateListBuilder.append("\"__gt_row_key__\": \"" + UpdateDataList.get(i).__gt_row_key__ + "\",");
                updateListBuilder.append("\"serviceValue\": \"" + UpdateDataList.get(i).serviceValue + "\"");

                if (i != (UpdateDataList.size() - 1)) {
                    updateListBuilder.append("},");
                } else {
                    updateListBuilder.append("}");
                }

            }
        }
        return updateListBuilder;
    }

    /**
     * 草稿预览提交
     *
     * @param mMatterOfRecordEntity
     * @param listEntity
     * @param Str
     * @return
     */

    public static String toDraftJson(MatterOfRecordEntity mMatterOfRecordEntity, ProductListEntity listEntity, String Str) {
        // All three product arrays go through getUpdateData, so the current rows here carry dealId
        // and rowIdx, unlike updateToJson. Dealer rows come from getMatterOfRecordEntity and
        // getMatterOfRecord, which stamp the record's own row key and userId on every row.
        List<ProductListEntity.ProductEntity> dataList = listEntity.dealDataList;
        List<ProductListEntity.ProductEntity> inserDataList = listEntity.insertDataList;
        List<ProductListEntity.ProductEntity> updateDataList = listEntity.updateDataList;

        StringBuilder listBuilder = getUpdateData(dataList);
        StringBuilder updateListBuilder = getUpdateData(updateDataList);
        StringBuilder inserListBuilder = getUpdateData(inserDataList);


        StringBuilder inserBuilderAfter = new StringBuilder();
        getMatterOfRecordEntity(mMatterOfRecordEntity, inserBuilderAfter);
        StringBuilder inserOneBuilder = new StringBuilder();
        getMatterOfRecord(mMatterOfRecordEntity, inserDataList, inserOneBuilder);


        StringBuilder builder = new StringBuilder();
        // Keys are written in roughly alphabetical order; winProbability closes the object without
        // a trailing comma.
        builder.append("{");

        builder.append("\"channelEmail\": \"" + mMatterOfRecordEntity.channelEmail + "\",");       //渠道经理Email
        builder.append("\"channelManagerCode\": \"" + mMatterOfRecordEntity.channelManagerCode + "\",");      //渠道经理Code
        builder.append("\"channelMobilePhone\": \"" + mMatterOfRecordEntity.channelMobilePhone + "\",");      //渠道经理电话
        builder.append("\"createBy\": \"" + mMatterOfRecordEntity.createBy + "\",");      //创建人
        builder.append("\"creationDate\": \"" + mMatterOfRecordEntity.creationDate + "\",");      //创建时间
        builder.append("\"customerAddress\": \"" + mMatterOfRecordEntity.customerAddress + "\",");      //客户公司地址
        builder.append("\"customerCompanyName\": \"" + escape(mMatterOfRecordEntity.customerCompanyName) + "\",");      //客户公司名称
        builder.append("\"customerEmailAddress\": \"" + mMatterOfRecordEntity.customerEmailAddress + "\",");      //客户邮箱
        builder.append("\"customerEndCity\": \"" + mMatterOfRecordEntity.customerEndCity + "\",");      //客户公司城市地址
        builder.append("\"customerEndCityName\": \"" + mMatterOfRecordEntity.customerEndCityName + "\",");      //客户公司城市字段
        builder.append("\"customerEndCountry\": \"" + mMatterOfRecordEntity.customerEndCountry + "\",");      //客户公司国家字段
        builder.append("\"customerEndCountryCode\": \"" + mMatterOfRecordEntity.customerEndCountryCode + "\",");      //客户公司国家编码
        builder.append("\"customerLastName\": \"" + escape(mMatterOfRecordEntity.customerLastName) + "\",");      //客户联系人
        builder.append("\"customerWorkPhone\": \"" + escape(mMatterOfRecordEntity.customerWorkPhone) + "\",");      //客户公司电话
        builder.append("\"dealCompetitiveData\": [],");      //竞争价格

        builder.append("\"dealDescription\": \"" + escape(mMatterOfRecordEntity.dealDescription) + "\",");      //交易描述
        //处理经销商数据
        if(Str.equals("N"))
        {
            // Str must not be null. "N" sends no distributors. Any other value lets
            // setMatterOfRecord choose, which needs a non-null dealDataList: a parsed record has
            // one, a new record does not.
            builder.append("\"dealDistributorData\":[],");         //经销商

        }else
        {
            setMatterOfRecord(mMatterOfRecordEntity, inserBuilderAfter, builder);

        }
        builder.append("\"dealId\": \"" + mMatterOfRecordEntity.dealId + "\",");      //交易Id
        builder.append("\"dealMark\": \"" + mMatterOfRecordEntity.dealMark + "\",");      //交易备注项目
        builder.append("\"dealName\": \"" + escape(mMatterOfRecordEntity.dealName) + "\",");      //交易项目名称
        builder.append("\"dealProductData\":[");         //产品列表
        builder.append(listBuilder.toString());
        builder.append("],");
        builder.append("\"deletedCompetitiveData\": [],");      //删除数据
        // dealValue, equipmentValue and serviceValue go out exactly as stored, with no cut at the
        // dot, so "1234.50" stays "1234.50" here while updateToJson sends "1234".
        builder.append("\"dealValue\": \"" + mMatterOfRecordEntity.dealValue + "\",");      //交易估值

        builder.append("\"equipmentValue\": \"" + mMatterOfRecordEntity.equipmentValue + "\",");

        builder.append("\"estimatedContractingDate\": \"" + mMatterOfRecordEntity.estimatedContractingDate + "\",");      //预期签约时间

        builder.append("\"insertCompetitiveData\": [],");      //竞争价格

        builder.append("\"insertProductData\":[");         //产品列表
        builder.append(inserListBuilder.toString());
        builder.append("],");

        // isMajor is the int field here, so an untouched record sends "200".
        builder.append("\"isMajor\": \"" + mMatterOfRecordEntity.isMajor + "\",");      //是否重大项目


        builder.append("\"orgId\": \"" + mMatterOfRecordEntity.orgId + "\",");      //组织id

        builder.append("\"resellerAdress\": \"" + mMatterOfRecordEntity.resellerAdress + "\",");      //经销商地址
        builder.append("\"resellerEmailAddress\": \"" + mMatterOfRecordEntity.resellerEmailAddress + "\",");      //经销商邮箱
        builder.append("\"resellerLastName\": \"" + mMatterOfRecordEntity.resellerLastName + "\",");      //经销商联系人
        builder.append("\"resellerLocation\": \"" + mMatterOfRecordEntity.resellerLocation + "\",");      //经销商名字
        builder.append("\"resellerPartnerId\": \"" + mMatterOfRecordEntity.resellerPartnerId + "\",");      //经销商id
        builder.append("\"resellerWorkPhone\": \"" + mMatterOfRecordEntity.resellerWorkPhone + "\",");      //经销商联系电话

        builder.append("\"serviceValue\": \"" + mMatterOfRecordEntity.serviceValue + "\",");      //服务价值

        builder.append("\"submitBy\": \"" + escape(mMatterOfRecordEntity.submitBy) + "\",");      //提交人

        builder.append("\"updateCompetitiveData\": [],");  //更新价格

        builder.append("\"updateDistributorData\": [],");

        // insertDealDistributorData is always filled from insertDataList here, with no dealer-flag
        // or NO_per check.
        builder.append("\"insertDealDistributorData\": [");
        builder.append(inserOneBuilder.toString());
        builder.append("],");

        builder.append("\"updateProductData\":[");
        builder.append(updateListBuilder.toString());
        builder.append("],");


        builder.append("\"winProbability\": \"" + mMatterOfRecordEntity.winProbability + "\"");      //赢得可能性

        builder.append("}");
        return builder.toString();
    }

    private static void setMatterOfRecord(MatterOfRecordEntity mMatterOfRecordEntity, StringBuilder inserBuilderAfter, StringBuilder builder) {
        // dealDataList must not be null. With one or more existing dealer rows, the prebuilt
        // fragment is spliced in. With none, one object is built from the record's own dealer
        // fields instead, unlike the NO_per path, which sends an empty array.
        if (mMatterOfRecordEntity.dealDataList.size() >= 1) {
            builder.append("\"dealDistributorData\":[");         //经销商
            builder.append(inserBuilderAfter.toString());
            builder.append("],");
        } else {

            // This fallback object leaves out __gt_no_valid__, addressId and companyHQId, which
            // toJson's single distributor object includes.
            builder.append("\"dealDistributorData\":[{");         //经销商
            builder.append("\"__gt_row_key__\": \"" + mMatterOfRecordEntity.__gt_row_key__ + "\",");
            builder.append("\"__gt_sn__\": \"" + mMatterOfRecordEntity.__gt_sn__ + "\",");
            builder.append("\"commitStatus\": \"" + mMatterOfRecordEntity.commitStatus + "\",");
            builder.append("\"address\": \"" + mMatterOfRecordEntity.address + "\",");
            builder.append("\"companyHQName\": \"" + mMatterOfRecordEntity.companyHQName + "\",");
            builder.append("\"companyId\": \"" + mMatterOfRecordEntity.companyId + "\",");
            builder.append("\"companyName\": \"" + mMatterOfRecordEntity.companyName + "\",");
            builder.append("\"dealDistributerId\": \"" + mMatterOfRecordEntity.dealDistributerId + "\",");
            builder.append("\"dealId\": \"" + mMatterOfRecordEntity.dealId + "\",");
            builder.append("\"emailAddress\": \"" + mMatterOfRecordEntity.emailAddress + "\",");
            builder.append("\"firstName\": \"" + mMatterOfRecordEntity.firstName + "\",");
            builder.append("\"lastName\": \"" + mMatterOfRecordEntity.lastName + "\",");
            builder.append("\"postCode\": \"" + mMatterOfRecordEntity.postCode + "\",");
            builder.append("\"rowIdx\": \"" + mMatterOfRecordEntity.rowIdx + "\",");
            builder.append("\"userId\": \"" + mMatterOfRecordEntity.userId + "\",");
            builder.append("\"workPhone\": \"" + mMatterOfRecordEntity.workPhone + "\"");
            builder.append("}],");
        }
    }

    /**
     * 获取新增经销商数据
     *
     * @param mMatterOfRecordEntity
     * @param inserDataList
     * @param inserOneBuilder
     */
    private static void getMatterOfRecord(MatterOfRecordEntity mMatterOfRecordEntity, List<ProductListEntity.ProductEntity> inserDataList, StringBuilder inserOneBuilder) {
        // Draft version of updateInserOneBuilder, reading the record's insertDataList. Each new
        // dealer row keeps its own sn, commitStatus, dealDistributerId, dealId and rowIdx. A null
        // or empty list writes nothing.
        if (mMatterOfRecordEntity.insertDataList != null && mMatterOfRecordEntity.insertDataList.size() > 0) {
            for (int i = 0; i < mMatterOfRecordEntity.insertDataList.size(); ++i) {

                inserOneBuilder.append("{");

                // The row key comes from the record, so every row written here carries the same
                // key.
                inserOneBuilder.append("\"__gt_row_key__\": \"" + mMatterOfRecordEntity.__gt_row_key__ + "\",");
                inserOneBuilder.append("\"__gt_sn__\": \"" + mMatterOfRecordEntity.insertDataList.get(i).__gt_sn__ + "\",");
                inserOneBuilder.append("\"commitStatus\": \"" + mMatterOfRecordEntity.insertDataList.get(i).commitStatus + "\",");
                inserOneBuilder.append("\"address\": \"" + mMatterOfRecordEntity.insertDataList.get(i).address + "\",");
                inserOneBuilder.append("\"companyHQName\": \"" + mMatterOfRecordEntity.insertDataList.get(i).companyHQName + "\",");
                inserOneBuilder.append("\"companyId\": \"" + mMatterOfRecordEntity.insertDataList.get(i).companyId + "\",");
                inserOneBuilder.append("\"companyName\": \"" + mMatterOfRecordEntity.insertDataList.get(i).companyName + "\",");
                inserOneBuilder.append("\"dealDistributerId\": \"" + mMatterOfRecordEntity.insertDataList.get(i).dealDistributerId + "\",");
                inserOneBuilder.append("\"dealId\": \"" + mMatterOfRecordEntity.insertDataList.get(i).dealId + "\",");
                inserOneBuilder.append("\"emailAddress\": \"" + mMatterOfRecordEntity.insertDataList.get(i).emailAddress + "\",");
                inserOneBuilder.append("\"firstName\": \"" + mMatterOfRecordEntity.insertDataList.get(i).firstName + "\",");
                inserOneBuilder.append("\"lastName\": \"" + mMatterOfRecordEntity.insertDataList.get(i).lastName + "\",");
                inserOneBuilder.append("\"postCode\": \"" + mMatterOfRecordEntity.insertDataList.get(i).postCode + "\",");
                inserOneBuilder.append("\"rowIdx\": \"" + mMatterOfRecordEntity.insertDataList.get(i).rowIdx + "\",");
                // userId is the record's userId, not the row's, so all inserted rows name the same
                // user.
                inserOneBuilder.append("\"userId\": \"" + mMatterOfRecordEntity.userId + "\",");
                inserOneBuilder.append("\"workPhone\": \"" + mMatterOfRecordEntity.insertDataList.get(i).workPhone + "\"");

                if (i != (mMatterOfRecordEntity.insertDataList.size() - 1)) {
                    inserOneBuilder.append("},");
                } else {
                    inserOneBuilder.append("}");
                }

            }
        }
    }

    /**
     * 拼接已有经销商数据
     *
     * @param mMatterOfRecordEntity
     * @param inserBuilderAfter
     */
    private static void getMatterOfRecordEntity(MatterOfRecordEntity mMatterOfRecordEntity, StringBuilder inserBuilderAfter) {
        // Same layout as getMatterOfRecord but for existing dealDataList rows, again with the
        // record's row key and userId. A null or empty list writes nothing, and setMatterOfRecord
        // then writes its fallback object.
        if (mMatterOfRecordEntity.dealDataList != null && mMatterOfRecordEntity.dealDataList.size() > 0) {
            for (int i = 0; i < mMatterOfRecordEntity.dealDataList.size(); ++i) {

                inserBuilderAfter.append("{");

                inserBuilderAfter.append("\"__gt_row_key__\": \"" + mMatterOfRecordEntity.__gt_row_key__ + "\",");
                inserBuilderAfter.append("\"__gt_sn__\": \"" + mMatterOfRecordEntity.dealDataList.get(i).__gt_sn__ + "\",");
                inserBuilderAfter.append("\"commitStatus\": \"" + mMatterOfRecordEntity.dealDataList.get(i).commitStatus + "\",");
                inserBuilderAfter.append("\"address\": \"" + mMatterOfRecordEntity.dealDataList.get(i).address + "\",");
                inserBuilderAfter.append("\"companyHQName\": \"" + mMatterOfRecordEntity.dealDataList.get(i).companyHQName + "\",");
                inserBuilderAfter.append("\"companyId\": \"" + mMatterOfRecordEntity.dealDataList.get(i).companyId + "\",");
                inserBuilderAfter.append("\"companyName\": \"" + mMatterOfRecordEntity.dealDataList.get(i).companyName + "\",");
                inserBuilderAfter.append("\"dealDistributerId\": \"" + mMatterOfRecordEntity.dealDataList.get(i).dealDistributerId + "\",");
                inserBuilderAfter.append("\"dealId\": \"" + mMatterOfRecordEntity.dealDataList.get(i).dealId + "\",");
                inserBuilderAfter.append("\"emailAddress\": \"" + mMatterOfRecordEntity.dealDataList.get(i).emailAddress + "\",");
                inserBuilderAfter.append("\"firstName\": \"" + mMatterOfRecordEntity.dealDataList.get(i).firstName + "\",");
                inserBuilderAfter.append("\"lastName\": \"" + mMatterOfRecordEntity.dealDataList.get(i).lastName + "\",");
                inserBuilderAfter.append("\"postCode\": \"" + mMatterOfRecordEntity.dealDataList.get(i).postCode + "\",");
                inserBuilderAfter.append("\"rowIdx\": \"" + mMatterOfRecordEntity.dealDataList.get(i).rowIdx + "\",");
                inserBuilderAfter.append("\"userId\": \"" + mMatterOfRecordEntity.userId + "\",");
                inserBuilderAfter.append("\"workPhone\": \"" + mMatterOfRecordEntity.dealDataList.get(i).workPhone + "\"");

                if (i != (mMatterOfRecordEntity.dealDataList.size() - 1)) {
                    inserBuilderAfter.append("},");
                } else {
                    inserBuilderAfter.append("}");
                }

            }
        }
    }


    /**
     * 提交交易
     *
     * @param ac
     * @param waitMconvertView
     * @param mMatterOfRecordEntity
     * @param mWaitOneDealer
     * @param inentity
     */
    public void setSubmit(Activity ac, View waitMconvertView, MatterOfRecordEntity mMatterOfRecordEntity, boolean mWaitOneDealer, DealerInfoEntity inentity) {


        // Views are found inside the given convert view rather than the activity, and every value
        // is written into the mMatterOfRecordEntity argument, not this instance.
        EditText etProjectName = (EditText) waitMconvertView.findViewById(R.id.et_project_name);
        EditText etProjectDesc = (EditText) waitMconvertView.findViewById(R.id.et_project_desc);
        EditText etCustomName = (EditText) waitMconvertView.findViewById(R.id.et_custom_name);
        EditText et_link_man = (EditText) waitMconvertView.findViewById(R.id.et_link_man);
        EditText et_phone = (EditText) waitMconvertView.findViewById(R.id.et_phone);
        final String projectName = etProjectName.getText().toString().trim();
        final String ProjectDesc = etProjectDesc.getText().toString().trim();


        SharePreferenceUtil.getPreferenceStringValue(ac, "LoginName", "CompanyName");
        final String loginName = SharePreferenceUtil.getPreferenceStringValue(ac, "LoginName", "NAME");
        final String certificationCN = SharePreferenceUtil.getPreferenceStringValue(ac, "LoginName", "certificationCN");

        // submitBy is the login name upper-cased, and creationUserCN is the certificate name from
        // preferences; both overwrite earlier values.
        mMatterOfRecordEntity.submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();
        mMatterOfRecordEntity.dealName = projectName;
        mMatterOfRecordEntity.dealDescription = ProjectDesc;
        mMatterOfRecordEntity.creationUserCN = certificationCN;

        mMatterOfRecordEntity.customerWorkPhone = et_phone.getText().toString().trim();
        mMatterOfRecordEntity.customerCompanyName = etCustomName.getText().toString().trim();
        mMatterOfRecordEntity.customerLastName = et_link_man.getText().toString().trim();

        // With mWaitOneDealer true, inentity must not be null, and its userId and companyId
        // replace the record's; with false, both keep their earlier values.
        if (mWaitOneDealer) {
            mMatterOfRecordEntity.userId = inentity.userId;
            mMatterOfRecordEntity.companyId = inentity.companyId;
        }

    }

    /**
     * 保存提交保留提交者信息
     *
     * @param act
     * @param MconvertView
     * @param Entity
     * @param mWait
     * @param inentity
     */

    public void setSave(Activity act, View MconvertView, MatterOfRecordEntity Entity, boolean mWait, DealerInfoEntity inentity) {

        // Writes the same fields as setSubmit into Entity, reading the views from inside
        // MconvertView rather than the activity.
        EditText etProjectDesc = (EditText) MconvertView.findViewById(R.id.et_project_desc);
        EditText etCustomName = (EditText) MconvertView.findViewById(R.id.et_custom_name);
        EditText ett_link_man = (EditText) MconvertView.findViewById(R.id.et_link_man);
        EditText ett_phone = (EditText) MconvertView.findViewById(R.id.et_phone);
        EditText etProjectName = (EditText) MconvertView.findViewById(R.id.et_project_name);


        final String loginName = SharePreferenceUtil.getPreferenceStringValue(act, "LoginName", "NAME");
        final String certificationCN = SharePreferenceUtil.getPreferenceStringValue(act, "LoginName", "certificationCN");

        Entity.submitBy = IChannelUtils.getStringNotNull(loginName).toUpperCase();

        Entity.dealName = etProjectName.getText().toString().trim();
        Entity.dealDescription = etProjectDesc.getText().toString().trim();
        Entity.customerCompanyName = etCustomName.getText().toString().trim();
        Entity.customerWorkPhone = ett_phone.getText().toString().trim();
        Entity.creationUserCN = certificationCN;
        Entity.customerLastName = ett_link_man.getText().toString().trim();

        // With mWait false, userId and companyId are left untouched, so a new record still sends
        // companyId "007" and an empty userId.
        if (mWait) {
            Entity.userId = inentity.userId;
            Entity.companyId = inentity.companyId;
        }

    }

}
