/*
 * Carries a pair of String values, metre and seconde, set through the constructor or setters and
 * returned unchanged; nothing is converted to a number.
 */
package com.syretro.taxim.client.Model;

public class Positions {
    private String metre;
    private String seconde;

    public Positions() {
    }

    public Positions(String metre, String seconde) {
        this.metre = metre;
        this.seconde = seconde;
    }

    public String getMetre() {
        return metre;
    }

    public void setMetre(String metre) {
        this.metre = metre;
    }

    public String getSeconde() {
        return seconde;
    }

    public void setSeconde(String seconde) {
        this.seconde = seconde;
    }
}
