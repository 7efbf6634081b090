/*
 * Holds three string constants: a package name, a class-name prefix and a fully qualified class
 * name.
 */
package com.velvatra.sona.base;

public class ComponentFactoryKeys {

    public static final String packageName = "com.velvatra.sonabase";

    public static final String factoryPrefix = "ComponentFactory$";

    public static final String factoryClassName = "com.velvatra.sonabase.$ComponentFactory";
}
