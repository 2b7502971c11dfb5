// Stand-in replacement for ViseBle (com.vise.baseble), written for this project; not the original library.
package com.vise.baseble.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Scanned devices by address; a newer sighting of a device replaces the older one. */
public class BluetoothLeDeviceStore {
    private final Map<String, BluetoothLeDevice> devices = new LinkedHashMap<>();

    public void addDevice(BluetoothLeDevice device) {
        devices.put(device.getAddress(), device);
    }

    public List<BluetoothLeDevice> getDeviceList() {
        return new ArrayList<>(devices.values());
    }
}
