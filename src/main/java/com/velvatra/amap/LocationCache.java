/*
 * Stores a single Location as a fastjson string under one fixed key in a named key-value store,
 * and reads it back.
 */
package com.velvatra.amap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.locationservice.Location;

import app.storage.impl.ScopedKeyValueStore;

class LocationCache {
    private static final String PREFS_NAME = "ypp_velvatra_location_sp";
    private String cacheKey;
    private ScopedKeyValueStore prefs;

    LocationCache() {
        AppMethodBeat.i(11844);
        cacheKey = "sp_key_location_amap";
        prefs = new ScopedKeyValueStore(PREFS_NAME);
        AppMethodBeat.o(11844);
    }

    void save(Location location) {
        AppMethodBeat.i(11846);
        // Each save overwrites the whole entry, so only the latest location is kept.
        prefs.put(cacheKey, JSON.toJSONString(location));
        AppMethodBeat.o(11846);
    }

    Location load() {
        AppMethodBeat.i(11848);
        // A missing entry reads back as an empty string.
        String jsonString = prefs.getOrDefault(cacheKey, "");
        // When nothing is stored, this returns a new Location rather than null. getLocation then
        // checks it with isEmpty to decide whether to start locating.
        if (TextUtils.isEmpty(jsonString)) {
            Location location = new Location();
            AppMethodBeat.o(11848);
            return location;
        }
        Location location = JSON.parseObject(jsonString, Location.class);
        AppMethodBeat.o(11848);
        return location;
    }
}
