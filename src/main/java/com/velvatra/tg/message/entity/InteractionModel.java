/*
 * Minimal model carrying one message string.
 */
package com.velvatra.tg.message.entity;

public class InteractionModel {
    public String msg;
}
