/*
 * Immutable holder of the game name, company name and contact; GameInterface reads them with
 * optString, so any of them is "" when the settings leave it out.
 */
package cn.telvebex.gamebilling.billing;

/**
 * Game details that the order views show.
 */
public class GameInfo {

    private final String gameName;
    private final String companyName;
    private final String contact;

    public GameInfo(String gameName, String companyName, String contact) {
        this.gameName = gameName;
        this.companyName = companyName;
        this.contact = contact;
    }

    public String getGameName() {
        return gameName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContact() {
        return contact;
    }
}
