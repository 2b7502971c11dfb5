package com.quanetia.biocloud.ws;

/**
 * @desc: 采集指纹的返回
 */
public interface FingerEnrollInterface {
	//指纹采集回调方法 finger enroll call back
	void fingerEnrollProgress(boolean isStart, boolean isFinish, int progress);
}
