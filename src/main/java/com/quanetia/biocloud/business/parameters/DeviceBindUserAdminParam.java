/*
 * Carries paging and a filter: curPage and pageSize sit on PayloadBean beside params, while the
 * search text, area id and device id sit inside ParamsBean. Both levels have getters and setters
 * and start empty.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of the paged employee and administrator list requests of a device.
 */
public class DeviceBindUserAdminParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        /**
         * Both paging values are ints that default to 0 when unset, so a caller must set them
         * explicitly; the class applies no range check or page base.
         */
        private int curPage;
        private int pageSize;
        /**
         * Null until setParams and independent of the paging values above, so paging can be set
         * without any filter.
         */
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
             * Stored as given; null and an empty string are kept distinct.
             */
            private String empNoOrName;
            private String areaId;
            private String deviceId;

            public String getEmpNoOrName() {
                return empNoOrName;
            }

            public void setEmpNoOrName(String empNoOrName) {
                this.empNoOrName = empNoOrName;
            }

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }
        }
    }
}
