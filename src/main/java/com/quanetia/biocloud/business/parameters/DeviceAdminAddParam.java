/*
 * Holds a list of ListBean entries under payload and params. Each entry names a device, an
 * employee, and that employee's device permission, password, verify mode and remote-open flag.
 * Every level has a getter and a setter and starts null, so a caller builds the entries, puts them
 * in a list, sets the list on ParamsBean, wraps that in PayloadBean and sets it here.
 */
package com.quanetia.biocloud.business.parameters;

import java.util.List;

/**
 * Body of the request that binds or unbinds device administrators, one entry per employee.
 */
public class DeviceAdminAddParam {

    private PayloadBean payload;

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

            /**
             * Null until setList; an empty list is stored as is, and getList returns the same
             * reference, so adding entries to the returned list adds them to the body.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One entry per employee; every field but openDoorRemotely is a string and starts
             * null.
             */
            public static class ListBean {

                private String id;
                private String deviceId;
                private String employeeId;
                private String devicePermission;
                /**
                 * Kept as the string the caller sets; no hashing or masking happens in this class.
                 */
                private String devicePassword;
                private String deviceVerifyMode;
                /**
                 * An int, so an entry built without calling setOpenDoorRemotely carries 0.
                 */
                private int openDoorRemotely;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getDeviceId() {
                    return deviceId;
                }

                public void setDeviceId(String deviceId) {
                    this.deviceId = deviceId;
                }

                public String getEmployeeId() {
                    return employeeId;
                }

                public void setEmployeeId(String employeeId) {
                    this.employeeId = employeeId;
                }

                public String getDevicePermission() {
                    return devicePermission;
                }

                public void setDevicePermission(String devicePermission) {
                    this.devicePermission = devicePermission;
                }

                public String getDevicePassword() {
                    return devicePassword;
                }

                public void setDevicePassword(String devicePassword) {
                    this.devicePassword = devicePassword;
                }

                public String getDeviceVerifyMode() {
                    return deviceVerifyMode;
                }

                public void setDeviceVerifyMode(String deviceVerifyMode) {
                    this.deviceVerifyMode = deviceVerifyMode;
                }

                public int getOpenDoorRemotely() {
                    return openDoorRemotely;
                }

                public void setOpenDoorRemotely(int openDoorRemotely) {
                    this.openDoorRemotely = openDoorRemotely;
                }
            }
        }
    }
}
