package com.quanetia.biocloud.business.bean;

/**
 * The answer to a successful login (HttpConfig.LOGIN_PATH). The token and the company id sit at
 * the top level; the account's own data is in payload.results. All values are kept as Strings,
 * as the app stores them in SpUtils and reads them back with getString.
 * JSON: {"code":"00000000","message":"...","token":"...","cmpId":"...","payload":{"results":
 * {"userId":"...","zoneId":"...","employeeId":"...","formattedName":"...","avatar":"...",
 * "country":"...","role":"...","email":"..."}}}
 */
public class UserInfoBean {

    private String code;
    private String message;
    private String token;
    private String cmpId;
    private PayloadBean payload;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCmpId() {
        return cmpId;
    }

    public void setCmpId(String cmpId) {
        this.cmpId = cmpId;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public void setResults(ResultsBean results) {
            this.results = results;
        }

        public static class ResultsBean {

            private String userId;
            /**
             * Stored by the app under the key "zoinId".
             */
            private String zoneId;
            private String employeeId;
            private String formattedName;
            /**
             * Address of the profile picture; may be empty.
             */
            private String avatar;
            private String country;
            /**
             * Account role, for example "admin" or "employee".
             */
            private String role;
            private String email;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getZoneId() {
                return zoneId;
            }

            public void setZoneId(String zoneId) {
                this.zoneId = zoneId;
            }

            public String getEmployeeId() {
                return employeeId;
            }

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public String getFormattedName() {
                return formattedName;
            }

            public void setFormattedName(String formattedName) {
                this.formattedName = formattedName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }
        }
    }
}
