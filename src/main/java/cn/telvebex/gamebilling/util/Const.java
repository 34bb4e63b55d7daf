/*
 * Keeps the two two-character charge-id prefixes as constants, one for each kind of charge id.
 */
package cn.telvebex.gamebilling.util;

/**
 * Constants of the billing SDK.
 */
public class Const {

    /** Charge-id prefixes. buildChargeParams compares and replaces two characters, so both are two long. */
    public static final String CHARGE_ID_PREFIX_CMCC = "CM";
    public static final String CHARGE_ID_PREFIX_OTHER = "OT";
}
