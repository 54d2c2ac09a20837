/*
 * Holds the course filter options: status and msg, plus a ResultBean with a list of structrue
 * strings and a list of LevelBean entries, each a name, a value and a select flag. Only select can
 * change after parsing, and it starts false.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.List;

/**
 * 课程筛选条件（由Gson解析）：体系与级别
 */
public class UniversitySortBean extends BaseModelEntity {
    private static final long serialVersionUID = 354889996629826252L;

    private String status;

    private String msg;

    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean extends BaseModelEntity {
        private static final long serialVersionUID = 741790928812300208L;

        /**
         * Plain strings with no select flag, unlike level, so any selection among them has to be
         * kept outside this bean.
         */
        private List<String> structrue;

        private List<LevelBean> level;

        public List<String> getStructrue() {
            return structrue;
        }

        public List<LevelBean> getLevel() {
            return level;
        }

        public static class LevelBean extends BaseModelEntity {
            private static final long serialVersionUID = 253540110946965195L;

            private String name;

            private String value;

            /**
             * Starts false; setSelect changes one level at a time, so a caller wanting a single
             * choice clears the other levels itself.
             */
            private boolean select;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
