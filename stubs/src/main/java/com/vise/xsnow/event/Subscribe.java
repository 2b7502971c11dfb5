// Stand-in replacement for XSnow's event bus (com.vise.xsnow.event), written for this project; not the original library.
package com.vise.xsnow.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a public one-argument method that receives posted events of its parameter type. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
