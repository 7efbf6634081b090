package com.velvatra.sona;

/** The product a sona room is created or entered as; its name is the room API's productCode. */
public enum SonaRoomProduct {
    GAME, MATCHING
}
