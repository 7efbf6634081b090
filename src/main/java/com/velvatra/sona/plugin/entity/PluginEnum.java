package com.velvatra.sona.plugin.entity;

/**
 * The kinds of plugin a sona room can install; each plugin interface names its kind through
 * {@link com.velvatra.sona.plugin.anotation.SonaPluginAnnotation}.
 */
public enum PluginEnum {
    AUDIO, CONNECT, ADMIN, REWARD, GAME, GAME_AUDIO, AMIX, APLAYER, VIDEO, VIDEO_TYPE, VIDEO_PLAYER,
    VIDEO_CHAT, TF_NOISE_SUPPRESSION
}
