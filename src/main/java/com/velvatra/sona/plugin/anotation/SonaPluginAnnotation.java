package com.velvatra.sona.plugin.anotation;

import com.velvatra.sona.plugin.entity.PluginEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the plugin kind a plugin interface stands for; read at run time by the room. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SonaPluginAnnotation {
    PluginEnum value();
}
