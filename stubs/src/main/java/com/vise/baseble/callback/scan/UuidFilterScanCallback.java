// Stand-in replacement for ViseBle (com.vise.baseble), written for this project; not the original library.
package com.vise.baseble.callback.scan;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import java.util.UUID;

/** Passes on only devices that advertise the given service UUID. */
public class UuidFilterScanCallback extends ScanCallback {
    private UUID uuid;

    public UuidFilterScanCallback(IScanCallback scanCallback) {
        super(scanCallback);
    }

    public UuidFilterScanCallback setUuid(UUID uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    protected boolean accept(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        return record != null && record.getServiceUuids() != null
                && record.getServiceUuids().contains(new ParcelUuid(uuid));
    }
}
