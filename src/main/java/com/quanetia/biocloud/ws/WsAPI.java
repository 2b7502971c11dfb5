/*
 * Marks a `WSManager` handler with the function id it serves. Runtime retention lets reflection
 * read it.
 */
package com.quanetia.biocloud.ws;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WsAPI {
    String serviceId();
}
