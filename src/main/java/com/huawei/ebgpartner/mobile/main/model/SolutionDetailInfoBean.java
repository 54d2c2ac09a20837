/*
 * Holds the detail of one solution as a tree of plain data holders. The outer bean carries audit
 * fields and a list of regions, and links to a function-description part, which lists related
 * documents, and a product part, which keeps two separate project lists. Every class exposes
 * get/set pairs with no validation, so a field stays null (or 0 for ints) until its setter is
 * called. Static and instance helpers test a whole object for null or a string field for content.
 * All equals, hashCode and toString overrides delegate to Object, so two distinct beans never
 * compare equal even with identical data.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.text.TextUtils;

import java.util.List;

public class SolutionDetailInfoBean {


    /**
     * Both sub-objects stay null until set, so a reader must check them before reaching into their
     * nested lists.
     */
    private FunDescriptionBean funDescription;
    private ProductListBean productList;
    private String transState;
    private String creationDate;
    private String lastUpdateDate;
    /**
     * An int defaults to 0 when never set, so a stored 0 cannot be told apart from an unset row
     * index.
     */
    private int rowIdx;
    private String creationUserCN;
    private String lastUpdateUserCN;
    /**
     * The getter hands back this same list reference, so changes a caller makes to the returned
     * list show up in this bean.
     */
    private List<RegionListBean> regionList;

    /**
     * Returns true only for a null reference; entityNoNull below returns the negation.
     */
    public static boolean entityIsNull(SolutionDetailInfoBean obj) {
        return obj == null;
    }

    public static boolean entityNoNull(SolutionDetailInfoBean obj) {
        return obj != null;
    }

    /**
     * Returns true when transState holds at least one character and false when it is null or
     * empty, per TextUtils.isEmpty. obj itself must be non-null, because its field is read
     * directly and a null obj throws NullPointerException.
     */
    public static boolean transStateIsNull(SolutionDetailInfoBean obj) {
        return !TextUtils.isEmpty(obj.transState);
    }

    /**
     * Applies the same test as transStateIsNull to creationDate: a null or empty string gives
     * false and any non-empty text gives true, with no check that the text is a valid date.
     */
    public static boolean creationDateIsNull(SolutionDetailInfoBean obj) {
        return !TextUtils.isEmpty(obj.creationDate);
    }

    /**
     * Same rule again for lastUpdateDate, with the same need for a non-null argument.
     */
    public static boolean lastUpdateDateIsNull(SolutionDetailInfoBean obj) {
        return !TextUtils.isEmpty(obj.lastUpdateDate);
    }

    public FunDescriptionBean getFunDescription() {
        return funDescription;
    }

    public void setFunDescription(FunDescriptionBean funDescription) {
        this.funDescription = funDescription;
    }

    public ProductListBean getProductList() {
        return productList;
    }

    public void setProductList(ProductListBean productList) {
        this.productList = productList;
    }

    public String getTransState() {
        return transState;
    }

    public void setTransState(String transState) {
        this.transState = transState;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public int getRowIdx() {
        return rowIdx;
    }

    public void setRowIdx(int rowIdx) {
        this.rowIdx = rowIdx;
    }

    public String getCreationUserCN() {
        return creationUserCN;
    }

    public void setCreationUserCN(String creationUserCN) {
        this.creationUserCN = creationUserCN;
    }

    public String getLastUpdateUserCN() {
        return lastUpdateUserCN;
    }

    public void setLastUpdateUserCN(String lastUpdateUserCN) {
        this.lastUpdateUserCN = lastUpdateUserCN;
    }

    public List<RegionListBean> getRegionList() {
        return regionList;
    }

    public void setRegionList(List<RegionListBean> regionList) {
        this.regionList = regionList;
    }

    /**
     * Nested static holder for two descriptive texts, a list of related documents and an image
     * link string. Because it is static, it can be created without an outer
     * SolutionDetailInfoBean.
     */
    public static class FunDescriptionBean {
        private String solutionProductFuncDesc;
        private String proArchDesc;
        private List<RelatedDataBean> relatedData;
        private String docImageUrlStr;

        /**
         * Unlike the outer class's static version, this is an instance method that ignores the
         * receiver and tests only its argument, so a caller needs some FunDescriptionBean instance
         * to reach it.
         */
        public boolean entityIsNull(FunDescriptionBean obj) {
            return obj == null;
        }

        public boolean entityNoNull(FunDescriptionBean obj) {
            return obj != null;
        }

        public void setDocImageUrlStr(String docImageUrlStr) {
            this.docImageUrlStr = docImageUrlStr;
        }

        public String getDocImageUrlStr() {
            return docImageUrlStr;
        }

        public String getSolutionProductFuncDesc() {
            return solutionProductFuncDesc;
        }

        public void setSolutionProductFuncDesc(String solutionProductFuncDesc) {
            this.solutionProductFuncDesc = solutionProductFuncDesc;
        }

        public String getProArchDesc() {
            return proArchDesc;
        }

        public void setProArchDesc(String proArchDesc) {
            this.proArchDesc = proArchDesc;
        }

        public List<RelatedDataBean> getRelatedData() {
            return relatedData;
        }

        public void setRelatedData(List<RelatedDataBean> relatedData) {
            this.relatedData = relatedData;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public boolean equals(Object o) {
            // Delegates to Object.equals, so equality is reference identity; a set or map key of
            // these beans removes duplicates only for the same instance.
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * Pairs a file name with a document id; neither is checked, so both may be null.
         */
        public static class RelatedDataBean {
            private String fileName;
            private String docId;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            @Override
            public String toString() {
                return super.toString();
            }

            @Override
            public boolean equals(Object o) {
                return super.equals(o);
            }

            public String getDocId() {
                return docId;
            }

            public void setDocId(String docId) {
                this.docId = docId;
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        }
    }

    /**
     * Groups a profession string with two separate project lists, one of ParProjectListBean and
     * one of HwProjectListBean; either list is null if never set.
     */
    public static class ProductListBean {
        private String profession;
        private List<ParProjectListBean> parProjectList;
        private List<HwProjectListBean> hwProjectList;

        /**
         * An instance check like FunDescriptionBean's: the receiver is unused and only the
         * argument is compared to null.
         */
        public boolean entityIsNull(ProductListBean obj) {
            return obj == null;
        }

        public boolean entityNoNull(ProductListBean obj) {
            return obj != null;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public List<ParProjectListBean> getParProjectList() {
            return parProjectList;
        }

        public void setParProjectList(List<ParProjectListBean> parProjectList) {
            this.parProjectList = parProjectList;
        }

        public List<HwProjectListBean> getHwProjectList() {
            return hwProjectList;
        }

        public void setHwProjectList(List<HwProjectListBean> hwProjectList) {
            this.hwProjectList = hwProjectList;
        }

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
         * Project entry carrying a name and a description plus the same audit fields as the outer
         * bean: string dates, a row index, the creator and the last updater.
         */
        public static class ParProjectListBean {
            private String parProName;
            private String parDescription;
            private String creationDate;
            private String lastUpdateDate;
            private int rowIdx;
            private String creationUserCN;
            private String lastUpdateUserCN;

            public void setParProName(String parProName) {
                this.parProName = parProName;
            }

            public String getParProName() {
                return parProName;
            }

            public String getParDescription() {
                return parDescription;
            }

            public void setParDescription(String parDescription) {
                this.parDescription = parDescription;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }

            public String getCreationDate() {
                return creationDate;
            }

            public String getLastUpdateDate() {
                return lastUpdateDate;
            }

            public void setLastUpdateDate(String lastUpdateDate) {
                this.lastUpdateDate = lastUpdateDate;
            }

            public void setRowIdx(int rowIdx) {
                this.rowIdx = rowIdx;
            }

            public int getRowIdx() {
                return rowIdx;
            }

            public String getCreationUserCN() {
                return creationUserCN;
            }

            public void setCreationUserCN(String creationUserCN) {
                this.creationUserCN = creationUserCN;
            }

            public String getLastUpdateUserCN() {
                return lastUpdateUserCN;
            }

            public void setLastUpdateUserCN(String lastUpdateUserCN) {
                this.lastUpdateUserCN = lastUpdateUserCN;
            }

            public static boolean entityIsNull(RegionListBean obj) {
                return obj == null;
            }

            public static boolean entityNoNull(RegionListBean obj) {
                return obj != null;
            }

            /**
             * Returns true when parProName is non-empty and false when it is null or empty; the
             * argument must be non-null, since the field is read through it.
             */
            public static boolean parProNameIsNull(ParProjectListBean obj) {
                return !TextUtils.isEmpty(obj.parProName);
            }

            /**
             * Same content test for parDescription.
             */
            public static boolean parDescriptionIsNull(ParProjectListBean obj) {
                return !TextUtils.isEmpty(obj.parDescription);
            }

            public static boolean creationDateIsNull(ParProjectListBean obj) {
                return !TextUtils.isEmpty(obj.creationDate);
            }

            @Override
            public boolean equals(Object o) {
                return super.equals(o);
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public String toString() {
                return super.toString();
            }

        }

        /**
         * Mirrors ParProjectListBean field for field. Its fields are declared between the
         * accessors rather than at the top, which has no effect on behavior.
         */
        public static class HwProjectListBean {
            private String hwProName;
            private String hwDescription;
            private String creationDate;

            public String getHwProName() {
                return hwProName;
            }

            public void setHwProName(String hwProName) {
                this.hwProName = hwProName;
            }

            public void setHwDescription(String hwDescription) {
                this.hwDescription = hwDescription;
            }

            public String getHwDescription() {
                return hwDescription;
            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }

            public String getCreationDate() {
                return creationDate;
            }

            private int rowIdx;

            public int getRowIdx() {
                return rowIdx;
            }

            private String lastUpdateDate;

            public String getLastUpdateDate() {
                return lastUpdateDate;
            }

            public void setLastUpdateDate(String lastUpdateDate) {
                this.lastUpdateDate = lastUpdateDate;
            }

            public void setRowIdx(int rowIdx) {
                this.rowIdx = rowIdx;
            }

            private String creationUserCN;

            public String getCreationUserCN() {
                return creationUserCN;
            }

            public void setCreationUserCN(String creationUserCN) {
                this.creationUserCN = creationUserCN;
            }

            private String lastUpdateUserCN;

            public String getLastUpdateUserCN() {
                return lastUpdateUserCN;
            }

            public void setLastUpdateUserCN(String lastUpdateUserCN) {
                this.lastUpdateUserCN = lastUpdateUserCN;
            }

            public static boolean entityIsNull(HwProjectListBean obj) {
                return obj == null;
            }

            public static boolean entityNoNull(HwProjectListBean obj) {
                return obj != null;
            }

            /**
             * Returns true when hwProName is non-empty and false when it is null or empty.
             * hwDescriptionIsNull and creationDateIsNull below apply the same rule to their
             * fields, and all three throw NullPointerException on a null argument.
             */
            public static boolean hwProNameIsNull(HwProjectListBean obj) {
                return !TextUtils.isEmpty(obj.hwProName);
            }

            public static boolean hwDescriptionIsNull(HwProjectListBean obj) {
                return !TextUtils.isEmpty(obj.hwDescription);
            }

            public static boolean creationDateIsNull(HwProjectListBean obj) {
                return !TextUtils.isEmpty(obj.creationDate);
            }

            @Override
            public boolean equals(Object o) {
                return super.equals(o);
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public String toString() {
                return super.toString();
            }

        }
    }

    /**
     * Per-region record of a name, a sustain type, a sustain time and a phone string, all kept as
     * raw text with no format checks.
     */
    public static class RegionListBean {
        private String regionName;
        private String sustainType;
        private String sustainTime;
        private String phone;

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getSustainType() {
            return sustainType;
        }

        public void setSustainType(String sustainType) {
            this.sustainType = sustainType;
        }

        public String getSustainTime() {
            return sustainTime;
        }

        public void setSustainTime(String sustainTime) {
            this.sustainTime = sustainTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Static null checks for a region; entityNoNull returns the exact negation of
         * entityIsNull.
         */
        public static boolean entityIsNull(RegionListBean obj) {
            return obj == null;
        }

        public static boolean entityNoNull(RegionListBean obj) {
            return obj != null;
        }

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

    }

    public void method1(BusDetailEntity dto) {

    }

    public void method2(BusDetailEntity dto) {

    }

    public void method3(BusDetailEntity dto) {

    }

    public void method4(BusDetailEntity dto) {

    }

    public void method5(BusDetailEntity dto) {

    }

    public void method6(BusDetailEntity dto) {

    }

    public void method7(BusDetailEntity dto) {

    }

    /**
     * Falls back to Object.toString, which prints the class name and a hash code rather than any
     * field values, so logging this bean shows none of its data.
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
        // Identity hash from Object, consistent with the identity-based equals above.
        return super.hashCode();
    }
}
