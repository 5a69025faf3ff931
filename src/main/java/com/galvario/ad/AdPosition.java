package com.galvario.ad;

/**
 * The screen edge a banner is pinned to.
 */
public enum AdPosition {
    Bottom,
    Top
}
