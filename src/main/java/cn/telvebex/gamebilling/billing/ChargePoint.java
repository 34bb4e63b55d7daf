/*
 * One immutable entry of the settings' chargePoints array; CommonUtil.formatPrice shows a price of
 * 600 as "6.00".
 */
package cn.telvebex.gamebilling.billing;

/**
 * A charge point from the SDK's settings. The price is in fen (1/100 yuan).
 */
public class ChargePoint {

    private final String payCode;
    private final String name;
    private final int price;

    public ChargePoint(String payCode, String name, int price) {
        this.payCode = payCode;
        this.name = name;
        this.price = price;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
