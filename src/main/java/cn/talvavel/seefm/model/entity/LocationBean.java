/*
 * Holds a resolved position as latitude and longitude plus a country, province, city and area
 * breakdown. Every field has a plain getter and setter, and nothing is validated or derived.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 定位结果
 */
public class LocationBean extends BaseBean {

    private String area;
    private String city;
    private String country;
    /**
     * latitude and longitude default to 0.0 when never set, and that cannot be told apart from a
     * real position at 0.0.
     */
    private double latitude;
    private double longitude;
    private String province;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
