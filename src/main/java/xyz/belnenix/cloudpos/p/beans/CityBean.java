/*
 * Mutable holder for a city entry: a short id and two public strings.
 */
package xyz.belnenix.cloudpos.p.beans;

public class CityBean {
    public short id;
    public String city;
    public String cityname;
}
