/*
 * Read-only holder pairing a list of charge items with battery info; nothing in this class assigns
 * either field.
 */
package com.taldario.view;

import com.taldario.battery.model.BatteryInfo;
import com.taldario.battery.model.ChargeItem;

import java.util.List;

public class ChargeDataHolder {

    private List<ChargeItem> items;
    private BatteryInfo batteryInfo;

    public List<ChargeItem> getItems() {
        return items;
    }

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }
}
