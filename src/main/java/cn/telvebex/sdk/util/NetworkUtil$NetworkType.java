/*
 * Four connection kinds; NONE covers both no network and one that is not connected.
 */
package cn.telvebex.sdk.util;

/**
 * The kinds of connection that GameInterface.getCurrentNetwork tells apart.
 */
public enum NetworkUtil$NetworkType {
    NONE, WIFI, CMWAP, MOBILE
}
