package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The router's answer to HttpConfig.ROUTER_PATH: the servers (regions) that hold the account named
 * in the query. LoginActivity and ForgetPasswordActivity walk payload.results.list; one entry is
 * used at once, several are offered for choice as RouterBeanSerializable items.
 * JSON: {"code":"00000000","message":"...","payload":{"results":{"list":[{"region":"...",
 * "routerUrl":"http://host:port","remark":"..."}]}}}
 */
public class RouterBean {

    private String code;
    private String message;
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

            /**
             * Null or empty when the account has no server; callers then show a "no router" hint.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {

                private String region;
                /**
                 * Base address of the server (scheme, host, port, no trailing path); every other
                 * HttpConfig path is appended to it.
                 */
                private String routerUrl;
                /**
                 * Display name of the server, shown in the choice list.
                 */
                private String remark;

                public String getRegion() {
                    return region;
                }

                public void setRegion(String region) {
                    this.region = region;
                }

                public String getRouterUrl() {
                    return routerUrl;
                }

                public void setRouterUrl(String routerUrl) {
                    this.routerUrl = routerUrl;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }
            }
        }
    }
}
