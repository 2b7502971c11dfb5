/*
 * Callbacks that let a contact level open a child department or go back.
 */
package com.quanetia.biocloud.business.ui.contact;

public interface ContactFragmentInterface {
    void switchNext(String depId,String depName);

    void switchPre();
}
