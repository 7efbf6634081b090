/*
 * Empty marker type with no fields or behaviour.
 */
package com.velvatra.tg.message.business.messagelist.entity;

public class PlaceholderEntity {
}
