package com.quanetia.biocloud.ws;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc:   封装的websocket消息类
 */
public class WSBean {

	// payload 内封装的key的值
	// keys of the object of payload
	private static final String RESULTS_KEY = "results";
	/**
	 * The request arguments live under payload.params, and the reply data lives under
	 * payload.results.
	 */
	private static final String PARAMS_KEY = "params";
	public static final String SUCCESS = "success";

	// websocket的 key  websocket的获取值
	static final String SECRET_KEY = "secret";
	static final String VER_KEY = "ver";
	static final String CMD_ID = "cmdId";
	static final String PATH = "path";
	static final String FORCE = "force";
	static final String TASK_ID = "taskId";
	static final String IS_FREE = "isFree";
	static final String DEVICE_NAME = "~DeviceName";
	static final String FACTOR_KEY = "factor";
	static final String AUTH_CODE = "authcode";
	static final String INSTALL_RESULT = "installResult";
	static final String FW_VERSION = "FWVersion";
	static final String RESULT_CODE = "resultCode";

	//获取公钥字符串  Get the public key string
	static final String PUBLIC_KEY = "publicKey";

	// 消息体的字段   the field of messages object
	private String mid;
	private String cmpId;    //组件ID

	// the value of auth sn and token
	private String token;
	private String sn;


	private String usr;

	// 反序列化自动赋值：收消息的时候通过反序列化自动赋值
	// the value of call back msg to set the field of object
	private String code;
	private String message;

	// 手动设置  the manual configuration field
	private String funcId;
	private String lang;

	// payload的参数和结果
	// the params and results of the message
	private Map<String, Object> payload;


	public String getUsr() {
		return usr;
	}

	public void setUsr(String usr) {
		this.usr = usr;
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

	String getCode() {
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

	public String getFuncId() {
		// The guarded getters throw WSException instead of returning null, so callers need not
		// null-check.
		judge(funcId, "funcId is null");
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getLang() {
		judge(lang, "lang is null");
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getSn() {
		judge(sn, "sn is null");
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getMid() {
		judge(mid, "mid is null");
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public Map<String, Object> getPayload() {
		return payload;
	}

	/**
	 * Private, so the payload can only be built through setPayloadParam or by deserialization.
	 */
	private void setPayload(Map<String, Object> payload) {
		this.payload = payload;
	}


	//判断字段
	//judge is null
	private void judge(Object judge, String msg) {
		if (judge == null) {
			throw new WSException(msg);
		}
	}

	//设置payload内的字段
	void setPayloadParam(String key, Object value) {
		//如果 payload为空创建payload
		//if payload is null create a new object.
		if (payload == null) {
			// Created lazily, so a bean that never gets a param serializes with no payload.
			payload = new HashMap<>();
		}
		//不存在则新建
		// create a new params if it does not have the params
		Map<String, Object> payloadParamsMap = (Map<String, Object>) payload.get(PARAMS_KEY);
		if (payloadParamsMap == null) {
			payloadParamsMap = new HashMap<>();
		}
		payloadParamsMap.put(key, value);
		// Putting the map back is needed only when the params map was newly created; an existing
		// one is updated in place.
		payload.put(PARAMS_KEY, payloadParamsMap);
	}

	//获取payload使用的字段
	// get the field used to in payload
	public Object getPayloadParam(String key) {
		judge(payload, "payload is null");
		Map<String, Object> paramsMap = (Map<String, Object>) payload.get(PARAMS_KEY);
		judge(paramsMap, "payload parameter is null");
		// A key whose value is null is reported the same way as a missing key. The message has no
		// space, for example "taskIdis null".
		judge(paramsMap.get(key), key + "is null");

		return paramsMap.get(key);
	}

	// 获取payload内results的第i项
	// get the i-th entry of the results in payload
	private Object getPayloadResult(int i) {
		judge(payload, "payload is null");
		// Assumes results is a JSON array. An index past its end gives null rather than an
		// exception.
		List<Object> results = (ArrayList<Object>) payload.get(RESULTS_KEY);
		if (results != null && i < results.size()) {
			return results.get(i);
		} else {
			return null;
		}
	}

	//获取字段
	//get the field by key
	private Object getPayloadResultKey(String key) {
		// Reads only the first result. An empty or missing results array fails with "data from
		// result has error".
		Object resultsObj = getPayloadResult(0);
		judge(resultsObj, "data from result has error");
		Map<String, Object> resultMap = (Map<String, Object>) resultsObj;
		judge(resultMap.get(key), key + " is null");
		return resultMap.get(key);
	}

	//获取字段
	//get the field by key
	Object getPayloadResultKeyMap(String key) {
		// Unlike getPayloadResultKey, this treats results as one object rather than an array. It
		// also does not check payload, so a null payload throws NullPointerException.
		Map<String, Object> resultMap = (Map<String, Object>) payload.get(RESULTS_KEY);
		judge(resultMap, "data from result has error");
		judge(resultMap.get(key), key + " is null");
		return resultMap.get(key);
	}

	@Override
	public String toString() {
		return "BestBean{" +
				"funcId='" + funcId + '\'' +
				", lang='" + lang + '\'' +
				", sn='" + sn + '\'' +
				", mid='" + mid + '\'' +
				", payload=" + payload +
				", code='" + code + '\'' +
				", message='" + message + '\'' +
				'}';
	}

	//公钥字段名  the public key field name
	public static String getPublicKey(){
		return PUBLIC_KEY;
	}
}
