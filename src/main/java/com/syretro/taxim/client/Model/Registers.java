package com.syretro.taxim.client.Model;

/**
 * A pending registration: the phone, the code the API sent and the dialling code.
 */
public class Registers {
    private String tel;
    private String code;
    private String indicatif;

    public Registers(String tel, String code, String indicatif) {
        this.tel = tel;
        this.code = code;
        this.indicatif = indicatif;
    }

    public String getTel() {
        return tel;
    }

    public String getCode() {
        return code;
    }
}
