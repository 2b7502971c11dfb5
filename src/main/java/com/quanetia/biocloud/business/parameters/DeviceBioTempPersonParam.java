/*
 * Same layout as the device employee list body: curPage and pageSize on PayloadBean, sn and
 * conditionFiled inside ParamsBean, each level with a getter and a setter and starting empty.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of the paged biometric template list request of a device; conditionFiled is the
 * employee number or name to search for.
 */
public class DeviceBioTempPersonParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        /**
         * Ints that default to 0 until set; no bounds are enforced here.
         */
        private int curPage;
        private int pageSize;
        private ParamsBean params;

        public int getCurPage() {
            return curPage;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            /**
             * Stored and returned as given, never trimmed or checked.
             */
            private String sn;
            /**
             * The field, its getter and its setter are all spelled conditionFiled, so any code
             * referring to it must use that spelling.
             */
            private String conditionFiled;

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getConditionFiled() {
                return conditionFiled;
            }

            public void setConditionFiled(String conditionFiled) {
                this.conditionFiled = conditionFiled;
            }
        }
    }
}
