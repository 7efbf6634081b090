/*
 * Plain holder for one location result. Setters fill in the coordinates, the four address levels
 * and an error code, and getters read them back unchanged. Nothing is checked or derived except in
 * isEmpty, which treats a fix at exactly 0,0 as no fix.
 */
package com.velvatra.locationservice;

/** A location fix of ILocationService: coordinates, address parts and the error code (0 = success). */
public class Location {
    /**
     * Degrees as a double. A real fix at exactly 0,0 still reads as empty through isEmpty.
     */
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * The field and both accessors are spelled erroCode, so code that maps properties by name sees
     * that spelling.
     */
    private int erroCode;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public int getErroCode() { return erroCode; }
    public void setErroCode(int erroCode) { this.erroCode = erroCode; }

    /** No fix yet: both coordinates are zero. */
    public boolean isEmpty() { return latitude == 0 && longitude == 0; }
}
