/*
 * Holds the three charge values from the settings; the gateway URL can be replaced at run time,
 * and the pay code of the SMS billing on display is kept alongside them.
 */
package cn.telvebex.gamebilling.billing;

/**
 * Charge settings: where the charge SMS goes, the charge id it starts with and the gateway URL.
 */
public class Charge {

    private final String smsAddress;
    private final String chargeId;
    /**
     * Not final, because setUrl can redirect gateway requests after the settings are read;
     * uploadDeviceInfo reads the value at call time.
     */
    private String url;
    /** The pay code of the SMS billing on display. */
    private String payCode;

    public Charge(String smsAddress, String chargeId, String url) {
        this.smsAddress = smsAddress;
        this.chargeId = chargeId;
        this.url = url;
    }

    public String getSmsAddress() {
        return smsAddress;
    }

    public String getChargeId() {
        return chargeId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
}
