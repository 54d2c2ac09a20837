/*
 * Models the region list response: a status string, a wrapper holding the list, and one entry per
 * country or region. Each entry carries its names, codes, an open flag, a Sorten key and a select
 * flag. PinyinComparator and SortAdapter use the Sorten key for ordering and letter headers, and
 * SortAdapter sets the select flag. Static helpers test single fields of an entry for emptiness
 * through IChannelUtils.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview;

import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.util.List;

/**
 * <p>类说明：Model</p>
 * <p>类功能：
 * 类主要是对BaseModelEntity进行继承并完成本地国家区域的列表数据JSON的数据封装</p>
 */
public class SortModel extends BaseModelEntity {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = -54545120010001L;
    /**
     * 国家区域列表数据的接口请求是否成功的状态
     */
    private String status;

    /**
     * 本地国家区域列表数据JSON封装
     */
    private EgionListBean egionList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public EgionListBean getEgionList() {
        return egionList;
    }

    public void setEgionList(EgionListBean egionList) {
        this.egionList = egionList;
    }

    /**
     * Wrapper whose only field is the list of region entries.
     */
    public static class EgionListBean extends BaseModelEntity {
        /**
         * 序列化id
         */
        private static final long serialVersionUID = 54504001L;

        /**
         * Null until it is set; SortAdapter calls size() on whatever list it is given.
         */
        private java.util.List<RegionListBean> regionList;

        /**
         * 获取国家地区列表
         *
         * @return
         */
        public List<RegionListBean> getRegionList() {
            return regionList;
        }

        /**
         * 设置国家地区列表
         *
         * @param regionList
         */
        public void setRegionList(List<RegionListBean> regionList) {
            this.regionList = regionList;
        }

        /**
         * One country or region row; SortAdapter reads its fields and rewrites some of them while
         * binding views.
         */
        public static class RegionListBean extends BaseModelEntity {
            /**
             * 序列化id
             */
            private static final long serialVersionUID = -859051501710L;
            /**
             * 国家地区区号
             */
            private String code;

            /**
             * 国家地区英文
             */
            private String nameEn;
            /**
             * 国家地区中文
             */
            private String nameCh;
            /**
             * 国家地区默认语言
             */
            private String defaultLun;
            /**
             * 国家地区参数
             */
            private String paramCode;
            /**
             * 国家地区标识
             */
            private String countrySign;
            /**
             * 国家地区码
             */
            private String countryCode;
            /**
             * 国家地区是否开放
             */
            private String isOpen;
            /**
             * 按字母排序
             */
            private String Sorten;

            /**
             * 当前本地的国家码
             */
            private String localcountryCode = "";

            /**
             * Shown as the number text in each list row.
             */
            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            /**
             * Starts as a non-null value, so SortAdapter's equals call on it works unless a caller
             * sets it to null.
             */
            public String getLocalcountryCode() {
                return localcountryCode;
            }

            public void setLocalcountryCode(String localcountryCode) {
                this.localcountryCode = localcountryCode;
            }

            /**
             * SortAdapter stores "1" for the selected row and "0" for every other row; it is null
             * until that runs.
             */
            public String getSelect() {

                return select;
            }

            public void setSelect(String select) {
                this.select = select;
            }

            /**
             * 选择标识
             */
            private String select;


            /**
             * SortAdapter may overwrite this with the Chinese name for the China row.
             */
            public String getNameEn() {
                return nameEn;
            }

            public void setNameEn(String nameEn) {
                this.nameEn = nameEn;
            }

            public String getNameCh() {
                return nameCh;
            }

            public void setNameCh(String nameCh) {
                this.nameCh = nameCh;
            }

            public String getDefaultLun() {
                return defaultLun;
            }

            public void setDefaultLun(String defaultLun) {
                this.defaultLun = defaultLun;
            }

            public String getParamCode() {
                return paramCode;
            }

            public void setParamCode(String paramCode) {
                this.paramCode = paramCode;
            }

            public String getCountrySign() {
                return countrySign;
            }

            public void setCountrySign(String countrySign) {
                this.countrySign = countrySign;
            }

            public String getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }

            public String getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(String isOpen) {
                this.isOpen = isOpen;
            }

            /**
             * Must be non-null and non-empty for the list: PinyinComparator calls equals on it and
             * SortAdapter reads its first character.
             */
            public String getSorten() {
                return Sorten;
            }

            public void setSorten(String sorten) {
                this.Sorten = sorten;
            }


            /**
             * These three defer to BaseModelEntity, so printing, equality and hashing follow its
             * rules.
             */
            @Override
            public String toString() {
                return super.toString();
            }

            @Override
            public boolean equals(Object o) {
                return super.equals(o);
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            /**
             * Each field test reads the field directly, so the entity itself must be non-null;
             * check it first with entityIsNull or entityNoNull.
             */
            public static boolean openNull(RegionListBean entity) {
                return IChannelUtils.isEmpty(entity.isOpen);
            }

            public static boolean nameEnIsNull(RegionListBean entity) {
                return IChannelUtils.isEmpty(entity.nameEn);
            }

            public static boolean nameChIsNull(RegionListBean entity) {
                return IChannelUtils.isEmpty(entity.nameCh);
            }

            public static boolean defaultLunIsNull(RegionListBean entity) {
                return IChannelUtils.isEmpty(entity.defaultLun);
            }

            /**
             * Plain null test, returning true only for a null reference.
             */
            public static boolean entityIsNull(RegionListBean entity) {
                return entity == null ? true : false;
            }

            public static boolean countryCodeIsNull(RegionListBean entity) {
                return IChannelUtils.isEmpty(entity.countryCode);
            }

            public static boolean entityNoNull(RegionListBean entity) {
                return entity != null ? true : false;
            }

            public static boolean checkedNull(RegionListBean entity) {
                return IChannelUtils.isEmpty(entity.isChecked);
            }


        }


    }
}
