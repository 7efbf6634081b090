package com.velvatra.adapter.util;

/** Thrown when an item provider is registered wrongly (ItemProviderPool). */
public class ItemProviderException extends RuntimeException {

    public ItemProviderException(String message) {
        super(message);
    }
}
