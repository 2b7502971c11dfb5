// Stand-in replacement for ViseBle (com.vise.baseble), written for this project; not the original library.
package com.vise.baseble.common;

/** What a bound characteristic channel is used for. */
public enum PropertyType {
    PROPERTY_WRITE,
    PROPERTY_NOTIFY
}
