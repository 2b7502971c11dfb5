// Stand-in replacement for XSnow's event bus (com.vise.xsnow.event), written for this project; not the original library.
package com.vise.xsnow.event;

/** Marks a type that can be posted on the BusManager. */
public interface IEvent {
}
