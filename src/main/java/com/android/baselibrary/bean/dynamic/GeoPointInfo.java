/*
 * Serializable location: coordinates as boxed Doubles, a display address, and the province, city
 * and district names.
 */
package com.android.baselibrary.bean.dynamic;

import java.io.Serializable;

/*
* 位置信息
* */
public class GeoPointInfo implements Serializable {

    /**
     * Fixed so locations serialized earlier keep loading.
     */
    private static final long serialVersionUID = 1L;

    //纬度
    private Double latitude;
    //经度
    private Double longitude;
    //显示的地址
    private String address;
    //省
    private String prov;
    //市
    private String city;
    //区
    private String town;

    /**
     * Boxed, so null when no coordinate was set; unboxing to double before a null check throws
     * NullPointerException, and 0.0 would be a real point rather than a missing one.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }
}
