package com.velvatra.lux.widget.subscaleview.decoder;

import android.graphics.Bitmap;

/** Makes decoders of one class, each decoding to the given bitmap config. */
public class DecoderFactory<T> {
    private final Class<? extends T> clazz;
    private final Bitmap.Config config;

    public DecoderFactory(Class<? extends T> clazz, Bitmap.Config config) {
        this.clazz = clazz;
        this.config = config;
    }

    public T make() throws ReflectiveOperationException {
        return clazz.getConstructor(Bitmap.Config.class).newInstance(config);
    }
}
