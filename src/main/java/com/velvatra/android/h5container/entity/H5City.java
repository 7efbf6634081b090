/*
 * Serializable tree of named places: each H5City may hold nested H5City entries in cities.
 */
package com.velvatra.android.h5container.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 地区城市实体
 */
public class H5City implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String name;
    public ArrayList<H5City> cities;
}
