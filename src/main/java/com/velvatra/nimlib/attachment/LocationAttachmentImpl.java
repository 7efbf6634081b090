/*
 * Adapts an SDK LocationAttachment to the app's ILocationAttachment by forwarding calls to the
 * wrapped object held in mAttachment. Reads and writes of latitude, longitude and address go
 * straight to that SDK object, so a setter here changes the same object that any other holder of
 * it sees. Each method opens with AppMethodBeat.i and closes with AppMethodBeat.o using one shared
 * id, and the closing call runs before every return.
 */
package com.velvatra.nimlib.attachment;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.velvatra.imservice.attchment.ILocationAttachment;

public class LocationAttachmentImpl implements ILocationAttachment {
    private String address;
    private double latitude;
    private double longitude;
    /**
     * The wrapped SDK attachment. Only toJson tolerates it being null; the getters and setters
     * dereference it directly, so they need a non-null attachment.
     */
    protected LocationAttachment mAttachment;

    public LocationAttachmentImpl(LocationAttachment locationAttachment) {
        mAttachment = locationAttachment;
    }

    @Override
    public String toJson(boolean b) {
        AppMethodBeat.i(21188);
        if (mAttachment == null) {
            AppMethodBeat.o(21188);
            return null;
        }
        String str = mAttachment.toJson(b);
        AppMethodBeat.o(21188);
        return str;
    }

    @Override
    public double getLatitude() {
        AppMethodBeat.i(21189);
        double latitude = mAttachment.getLatitude();
        AppMethodBeat.o(21189);
        return latitude;
    }

    public void setLatitude(double latitude) {
        AppMethodBeat.i(21190);
        mAttachment.setLatitude(latitude);
        AppMethodBeat.o(21190);

    }

    @Override
    public double getLongitude() {
        AppMethodBeat.i(21191);
        double longitude = mAttachment.getLongitude();
        AppMethodBeat.o(21191);
        return longitude;
    }

    public void setLongitude(double longitude) {
        AppMethodBeat.i(21192);
        mAttachment.setLongitude(longitude);
        AppMethodBeat.o(21192);

    }

    @Override
    public String getAddress() {
        AppMethodBeat.i(21193);
        String address = mAttachment.getAddress();
        AppMethodBeat.o(21193);
        return address;
    }

    public void setAddress(String address) {
        AppMethodBeat.i(21194);
        mAttachment.setAddress(address);
        AppMethodBeat.o(21194);
    }
}
