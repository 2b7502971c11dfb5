/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.quanetia.biocloud.business.bean;

public class VisitorVisitorBean {}
