/*
 * Carries the stored driver-list values: ten cid strings in fixed slots 1 to 10, a count nbr_liste
 * and a level niveau. SessionManagerPreinscription.getDriverRayon builds one through the
 * twelve-argument constructor, passing empty strings for missing slots and 0 for missing ints.
 * isLoggedIn in that class reads getNbr_liste from the result. The class only holds values and
 * does not check that nbr_liste matches how many slots are non-empty.
 */
package com.syretro.taxim.client.Model;

public class DriverRayon {

    private String did;
    private String distance;
    private String distance_rayon;
    private String fcm;
    private String location;
    private String premium;
    private String temps;
    /**
     * Ten fixed slots rather than a list; a slot read from empty preferences holds an empty
     * string, not null.
     */
    private String cid_1;
    private String cid_2;
    private String cid_3;
    private String cid_4;
    private String cid_5;
    private String cid_6;
    private String cid_7;
    private String cid_8;
    private String cid_9;
    private String cid_10;
    /**
     * Set only through the constructor or setNbr_liste; it is 0 after the no-argument constructor.
     */
    private int nbr_liste;
    private int niveau;



    /**
     * Leaves every String field null and both ints 0.
     */
    public DriverRayon() {
    }

    /**
     * Arguments map to slots by position, so the first string becomes cid_1 and the tenth becomes
     * cid_10. The other String fields are not set here and stay null.
     */
    public DriverRayon(String cid_1, String cid_2, String cid_3, String cid_4, String cid_5, String cid_6, String cid_7, String cid_8, String cid_9, String cid_10, int nbr_liste, int niveau) {
        this.cid_1 = cid_1;
        this.cid_2 = cid_2;
        this.cid_3 = cid_3;
        this.cid_4 = cid_4;
        this.cid_5 = cid_5;
        this.cid_6 = cid_6;
        this.cid_7 = cid_7;
        this.cid_8 = cid_8;
        this.cid_9 = cid_9;
        this.cid_10 = cid_10;
        this.nbr_liste = nbr_liste;
        this.niveau = niveau;

    }

    public int getNbr_liste() {
        return nbr_liste;
    }

    public void setNbr_liste(int nbr_liste) {
        this.nbr_liste = nbr_liste;
    }

    public String getCid_1() {
        return cid_1;
    }

    public void setCid_1(String cid_1) {
        this.cid_1 = cid_1;
    }

    public String getCid_2() {
        return cid_2;
    }

    public void setCid_2(String cid_2) {
        this.cid_2 = cid_2;
    }

    public String getCid_3() {
        return cid_3;
    }

    public void setCid_3(String cid_3) {
        this.cid_3 = cid_3;
    }

    public String getCid_4() {
        return cid_4;
    }

    public void setCid_4(String cid_4) {
        this.cid_4 = cid_4;
    }

    public String getCid_5() {
        return cid_5;
    }

    public void setCid_5(String cid_5) {
        this.cid_5 = cid_5;
    }

    public String getCid_6() {
        return cid_6;
    }

    public void setCid_6(String cid_6) {
        this.cid_6 = cid_6;
    }

    public String getCid_7() {
        return cid_7;
    }

    public void setCid_7(String cid_7) {
        this.cid_7 = cid_7;
    }

    public String getCid_8() {
        return cid_8;
    }

    public void setCid_8(String cid_8) {
        this.cid_8 = cid_8;
    }

    public String getCid_9() {
        return cid_9;
    }

    public void setCid_9(String cid_9) {
        this.cid_9 = cid_9;
    }

    public String getCid_10() {
        return cid_10;
    }

    public void setCid_10(String cid_10) {
        this.cid_10 = cid_10;
    }

    /**
     * Returns niveau as it was passed in or last set; SessionManagerPreinscription stores this
     * value under the key niveau.
     */
    public int getNiveau() {
        return niveau;
    }

    public void setNiveau(int niveau) {
        this.niveau = niveau;
    }
}
