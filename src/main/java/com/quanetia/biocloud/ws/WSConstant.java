package com.quanetia.biocloud.ws;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc:   错误code 的映射
 *           异常处理的错误映射
 *          mapping of error code
 *          exception handling error mapping
 */
public class WSConstant {

    // 请求码 request code
    static final String CODE_OK = "00000000";  //状态成功码
    /**
     * Function IDs are compared by exact string, for example onMessage checking
     * FUN_ID_ENROLL_FINGER.
     */
    static final String FUN_ID_AUTH = "sys.access.audit";
    static final String FUN_ID_HEARTBEAT = "heartbeat";
    static final String FUN_ID_ENROLL_FINGER = "pers.finger.enroll";
    static final String FUN_ID_CANCEL_ENROLL_FINGER = "pers.cancel.finger.enroll";


    // 错误码 server error code
    static final String ACCESS_ERROR = "request_access_error";
    static final String ACCREDIT_ERROR = "request_accredit_error";
    static final String RESEND_ERROR = "request_resend_error";
    static final String NOT_FOUND_ERROR = "not_find_error";


    /**
     * Caches code-to-error lookups so the enum values are scanned only once per code.
     */
    private static Map<String, String> errorMap = new HashMap<>();    // the error map

    enum ErrorCode {

        //登录错误码  Login error code
        UNBOUND("ESS00005", ACCESS_ERROR),
        AUTH_CODE_ERROR("EDS00001", ACCESS_ERROR),
        AUTH_ERROR("EDS00004", ACCESS_ERROR),
        ACCESS_SECRET_ERROR("EDS00012", ACCESS_ERROR),


        //错误收集  error  Collection
        REPORT_ERROR("EDS00018", RESEND_ERROR),
        PUBLIC_KEY_ERROR("ESSC0006", RESEND_ERROR),
        FACTOR_ERROR("ESSC0007", RESEND_ERROR),
        ILLEGAL_MESSAGE_ERROR("ESSC0010", RESEND_ERROR), //代表传入数非法  非法参数
        DEVICE_KEY_ERROR("EDS00002", ACCESS_ERROR),

        //认证错误码  Authentication error code
        REQUEST_AUTH_ERROR("EDS00003", ACCREDIT_ERROR),
        /**
         * EDS00012 and EDS00004 appear twice. getError scans in declaration order, so those codes
         * always resolve to ACCESS_ERROR from the earlier entries.
         */
        REQUEST_SECRET_ERROR("EDS00012", ACCREDIT_ERROR),
        REQUEST_ACCREDIT_ERROR("EDS00004", ACCREDIT_ERROR);

        private String code;
        private String sidError;

        ErrorCode(String code, String sidError) {
            this.code = code;
            this.sidError = sidError;
        }

        // 根据传进来的code错误码会返回对应的错误翻译
        //according to the request error code return error mapping
        public static String getError(String code) {

            // A code cached by an earlier call returns here without scanning.
            String mapError = errorMap.get(code);
            if (mapError != null) {
                return mapError;
            }

            // 根据传入的错误码返回对应的错误翻译内容(如果有)，没有则返回NOT_FOUND_ERROR
            //Returns the corresponding error mapping (if available) based on the incoming error code,
            // otherwise NOT_FOUND_ERROR
            for (ErrorCode errorCode : ErrorCode.values()) {
                if (errorCode.getCode().equals(code)) {
                    errorMap.put(code,errorCode.getSidError());
                    return errorCode.getSidError();
                }
            }

            // Unknown codes are not cached, so each lookup repeats the scan.
            return NOT_FOUND_ERROR;
        }
        //后台返回的错误码
            //the background error code
        public String getCode() {
            return code;
        }

        /**
         * Changing a code at runtime does not invalidate answers already stored in errorMap.
         */
        void setCode(String code) {
            this.code = code;
        }
        //页面提示的错误码
        //错误码对应的错误信息 the error code of page
        public String getSidError() {
            return sidError;
        }

        public void setSidError(String sidError) {
            this.sidError = sidError;
        }
    }
}
