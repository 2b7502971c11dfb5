package com.quanetia.biocloud.business.bean;

/**
 * Answer of the QR code confirm and QR code login requests; callers only need the success code,
 * which CustomHttpListener checks, so no field is read.
 */
public class QrCodeConfirmResponse {
}
