/*
 * Holds the request for saving an access level as three nested objects: this wrapper, a payload,
 * and a params object. The params object carries a name, a default-level number, a validity
 * period, an all-employee flag, day entries typed from GeneralPermissionListBean, and lists of
 * door and employee ids. newParam returns the three objects already linked, so callers set fields
 * through getPayload().getParams() without null checks; the plain constructor leaves payload null.
 * Numbers start at 0, and the lists and the name start at null until set. The all-employee flag is
 * an int, read raw through getAllEmployee or as a boolean through isAllEmployee.
 */
package com.quanetia.biocloud.business.parameters;

import com.quanetia.biocloud.business.bean.GeneralPermissionListBean;

import java.util.List;

public class AccessLevelSaveParam {
    private PayloadBean payload;

    /**
     * Creates payload and params and wires them into a new wrapper, giving an empty params object
     * ready for setters.
     */
    public static AccessLevelSaveParam newParam(){
        AccessLevelSaveParam accessLevelSaveParam = new AccessLevelSaveParam();
        PayloadBean payloadBean = new PayloadBean();
        AccessLevelSaveParam.PayloadBean.ParamsBean paramsBean = new AccessLevelSaveParam.PayloadBean.ParamsBean();
        payloadBean.setParams(paramsBean);
        accessLevelSaveParam.setPayload(payloadBean);
        return accessLevelSaveParam;

    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            private int defaultLevel;
            private long periodEndDateTime;
            private String name;
            private long periodStartDateTime;
            private int periodOfValidity;
            /**
             * Int flag rather than boolean; only the value 1 counts as true in isAllEmployee, and
             * the default 0 counts as false.
             */
            private int allEmployee;
            private List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean> daysConfig;
            /**
             * Null until set; the setters store the given list references themselves, so edits
             * made to those lists afterwards show here.
             */
            private List<String> doorIdList;
            private List<String> employeeIdList;

            public int getDefaultLevel() {
                return defaultLevel;
            }

            public void setDefaultLevel(int defaultLevel) {
                this.defaultLevel = defaultLevel;
            }

            public long getPeriodEndDateTime() {
                return periodEndDateTime;
            }

            public void setPeriodEndDateTime(long periodEndDateTime) {
                this.periodEndDateTime = periodEndDateTime;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public long getPeriodStartDateTime() {
                return periodStartDateTime;
            }

            public void setPeriodStartDateTime(long periodStartDateTime) {
                this.periodStartDateTime = periodStartDateTime;
            }

            public int getPeriodOfValidity() {
                return periodOfValidity;
            }

            public void setPeriodOfValidity(int periodOfValidity) {
                this.periodOfValidity = periodOfValidity;
            }

            public int getAllEmployee() {
                return allEmployee;
            }

            public void setAllEmployee(int allEmployee) {
                this.allEmployee = allEmployee;
            }

            /**
             * Returns true only for exactly 1: for example 1 gives true, while 0, 2 or -1 all give
             * false.
             */
            public boolean isAllEmployee(){
              return   allEmployee == 1 ? true : false;
            }

            public List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean> getDaysConfig() {
                return daysConfig;
            }

            public void setDaysConfig(List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean> daysConfig) {
                this.daysConfig = daysConfig;
            }

            public List<String> getDoorIdList() {
                return doorIdList;
            }

            public void setDoorIdList(List<String> doorIdList) {
                this.doorIdList = doorIdList;
            }

            public List<String> getEmployeeIdList() {
                return employeeIdList;
            }

            public void setEmployeeIdList(List<String> employeeIdList) {
                this.employeeIdList = employeeIdList;
            }

        }
    }
}
