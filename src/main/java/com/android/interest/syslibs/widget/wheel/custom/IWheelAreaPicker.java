/*
 * Contract for a province-and-city picker selected by name and read back as City objects.
 */
package com.android.interest.syslibs.widget.wheel.custom;

import com.android.interest.syslibs.widget.wheel.model.City;

public interface IWheelAreaPicker {

    void setSelected(String province, String city);

    City getProvince();

    City getCity();

}
