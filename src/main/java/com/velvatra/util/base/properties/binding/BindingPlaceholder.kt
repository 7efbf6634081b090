package com.velvatra.util.base.properties.binding

/**
 * 视图binding占位对象
 *
 */
class BindingPlaceholder
