/*
 * Turns stored timestamp strings into display labels, and builds labels from numeric day-of-week,
 * day and month values. The stored form is year-month-day, a space, then hour:minute with optional
 * seconds. Most labels are French, and one method gives an English short form. Each method splits
 * its own input; get_date also reads the device clock and takes month names from get_mois, while
 * the other methods carry their own month tables. No state is held, so calls can come in any
 * order.
 */
package com.syretro.taxim.client.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Verification_Date {
    /**
     * Returns "HH:mm" when the stored date is today. Otherwise it returns a "Le dd, Mois" label,
     * with the year added only when day and month match but the year differs.
     */
    public String get_date(String date){
        // The pattern gives a zero-padded day and month and a four-digit year, which the string
        // comparisons below rely on; H leaves single-digit hours unpadded.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy H:mm:ss");
        Date date_now = new Date();
        // Formats the current moment in the default time zone, then splits it back into parts to
        // compare with the stored value.
        String s = format.format(date_now);
        String date_form = s.split(" ")[0];
        String[] date_Splited = date_form.split("/");
        String heure_form = s.split(" ")[1];
        String[] heure_Splited = heure_form.split(":");
        String jour = date_Splited[0];
        String mois = date_Splited[1];
        String annee = date_Splited[2];
        String heure = heure_Splited[0];
        String minute = heure_Splited[1];

        // The stored value needs a space, three dash-separated parts and two colon-separated
        // parts, or an ArrayIndexOutOfBoundsException is thrown; null throws NullPointerException.
        String [] date_splited = date.split(" ");
        String date_star = date_splited[0];
        String [] date_star_splited = date_star.split("-");
        String heure_star = date_splited[1];
        String [] heure_star_splited = heure_star.split(":");
        String annee_star = date_star_splited[0];
        String mois_star = date_star_splited[1];
        String jour_star = date_star_splited[2];
        String heure_star_f = heure_star_splited[0];
        String minute_star_f = heure_star_splited[1];

        String Hour ="";
        // A stored time in the current hour shows as the time alone only when it is from today.
        if (heure_star_f.equals(heure) && jour_star.equals(jour) && mois_star.equals(mois) && annee_star.equals(annee)){
            Hour = heure_star_f+":"+minute_star_f;
        }else {
            // Matching is by string equality, so a stored "3" does not match the formatter's "03";
            // a same-day value from another hour reaches this branch and gives the same time
            // label.
            if (mois_star.equals(mois) && jour_star.equals(jour)){
                if (annee_star.equals(annee)){
                    Hour = heure_star_f+":"+minute_star_f;
                }else {
                    // Integer.parseInt throws NumberFormatException for a non-numeric month; "03"
                    // gives 3, which get_mois names Mars.
                    Hour = "Le "+jour_star+", "+get_mois(Integer.parseInt(mois_star))+" "+annee_star;
                }
            }else {
                // A different day or month drops the year, so a stored month "03" gives "Le ", the
                // stored day, then ", Mars".
                Hour = "Le "+jour_star+", "+get_mois(Integer.parseInt(mois_star));
            }
        }

        return Hour;
    }

    /**
     * Builds "day, Month year" with full French month names. Months are compared as zero-padded
     * strings, so "01" to "11" get their names and any other text, such as "1" or "13", falls to
     * Décembre. Only the part before the first space is read, so a value without a time also
     * works.
     */
    public String tranforme_date(String date){
        String date_MD = date.split(" ")[0]; //il reste que la date
        String annee = date_MD.split("-")[0];
        String mois = date_MD.split("-")[1];
        String jour = date_MD.split("-")[2];
        String mois_ff;
        if (mois.equals("01")){
            mois_ff = "Janvier";
        }else if (mois.equals("02")){
            mois_ff = "Février";
        }else if (mois.equals("03")){
            mois_ff = "Mars";
        }else if (mois.equals("04")){
            mois_ff = "Avril";
        }else if (mois.equals("05")){
            mois_ff = "Mai";
        }else if (mois.equals("06")){
            mois_ff = "Juin";
        }else if (mois.equals("07")){
            mois_ff = "Juillet";
        }else if (mois.equals("08")){
            mois_ff = "Août";
        }else if (mois.equals("09")){
            mois_ff = "Septembre";
        }else if (mois.equals("10")){
            mois_ff = "Octobre";
        }else if (mois.equals("11")){
            mois_ff = "Novembre";
        }else {
            mois_ff = "Décembre";
        }

        return jour+", "+mois_ff+" "+annee;
    }

    /**
     * Gives "day Mon - HH:mm" with English three-letter months, the same zero-padded matching and
     * a Dec fallback; the time part is required here, and "14:07:30" with month "08" ends in " Aug
     * - 14:07".
     */
    public String tranforme_my_date(String date){
        String date_MD = date.split(" ")[0]; //il reste que la date
        String heure_MD = date.split(" ")[1]; //il reste que l'heure
        String annee = date_MD.split("-")[0];
        String mois = date_MD.split("-")[1];
        String jour = date_MD.split("-")[2];
        String h_h = heure_MD.split(":")[0];
        String h_m = heure_MD.split(":")[1];
        String mois_ff = "";
        if (mois.equals("01")){
            mois_ff = "Jan";
        }else if (mois.equals("02")){
            mois_ff = "Feb";
        }else if (mois.equals("03")){
            mois_ff = "Mar";
        }else if (mois.equals("04")){
            mois_ff = "Apr";
        }else if (mois.equals("05")){
            mois_ff = "May";
        }else if (mois.equals("06")){
            mois_ff = "Jun";
        }else if (mois.equals("07")){
            mois_ff = "Jul";
        }else if (mois.equals("08")){
            mois_ff = "Aug";
        }else if (mois.equals("09")){
            mois_ff = "Sep";
        }else if (mois.equals("10")){
            mois_ff = "Oct";
        }else if (mois.equals("11")){
            mois_ff = "Nov";
        }else {
            mois_ff = "Dec";
        }

        return jour+" "+mois_ff+" - "+h_h+":"+h_m;
    }

    public String migrate_date(String date){
        String date_MD = date.split(" ")[0]; //il reste que la date
        String annee = date_MD.split("-")[0];
        // Parsing strips the leading zero, so "09" becomes 9, while day and year stay as given,
        // joined day-month-year by dashes.
        int mois = Integer.parseInt(date_MD.split("-")[1]);
        String jour = date_MD.split("-")[2];
        return jour+"-"+mois+"-"+annee;
    }

    /**
     * Drops seconds, so "14:07:30" gives "14:07"; a value with no space throws
     * ArrayIndexOutOfBoundsException.
     */
    public String get_heure(String date){
        String heure_MD = date.split(" ")[1]; //il reste que l'heure
        String heure = heure_MD.split(":")[0];
        String minute = heure_MD.split(":")[1];
        return heure+":"+minute;
    }

    /**
     * Expects a zero-based month, as in java.util.Calendar, hence the +1, and day_we from 1 for
     * Dimanche to 7 for Samedi, the order of Calendar's DAY_OF_WEEK. Values outside these ranges
     * leave that label empty instead of falling back.
     */
    public String format_date(int day_we, int day_month, int month){
        String DAY_WEEK = "";
        String DAY_MONTH = "";
        String MONTH = "";
        int mois = (month + 1);
        if (day_we == 1){
            DAY_WEEK = "Dimanche";
        } else if (day_we == 2){
            DAY_WEEK = "Lundi";
        } else if (day_we == 3){
            DAY_WEEK = "Mardi";
        } else if (day_we == 4){
            DAY_WEEK = "Mercredi";
        } else if (day_we == 5){
            DAY_WEEK = "Jeudi";
        } else if (day_we == 6){
            DAY_WEEK = "Vendredi";
        } else if (day_we == 7){
            DAY_WEEK = "Samedi";
        }

        // Pads single-digit days to two digits, so 5 becomes "05".
        if (day_month<10){
            DAY_MONTH = "0"+String.valueOf(day_month);
        }else {
            DAY_MONTH = String.valueOf(day_month);
        }
        if (mois == 1){
            MONTH = "Janvier";
        } else if (mois == 2){
            MONTH = "Février";
        } else if (mois == 3){
            MONTH = "Mars";
        } else if (mois == 4){
            MONTH = "Avril";
        } else if (mois == 5){
            MONTH = "Mai";
        } else if (mois == 6){
            MONTH = "Juin";
        } else if (mois == 7){
            MONTH = "Juillet";
        } else if (mois == 8){
            MONTH = "Août";
        } else if (mois == 9){
            MONTH = "Septembre";
        } else if (mois == 10){
            MONTH = "Octobre";
        } else if (mois == 11){
            MONTH = "Novembre";
        } else if (mois == 12){
            MONTH = "Décembre";
        }

        return DAY_WEEK+", " +DAY_MONTH+" "+MONTH;
    }

    /**
     * Same labels as format_date, but the month is one-based: 1 gives Janvier and 0 leaves it
     * empty.
     */
    public String format_date_choice(int day_we, int day_month, int month){
        String DAY_WEEK = "";
        String DAY_MONTH = "";
        String MONTH = "";
        int mois = month;
        if (day_we == 1){
            DAY_WEEK = "Dimanche";
        } else if (day_we == 2){
            DAY_WEEK = "Lundi";
        } else if (day_we == 3){
            DAY_WEEK = "Mardi";
        } else if (day_we == 4){
            DAY_WEEK = "Mercredi";
        } else if (day_we == 5){
            DAY_WEEK = "Jeudi";
        } else if (day_we == 6){
            DAY_WEEK = "Vendredi";
        } else if (day_we == 7){
            DAY_WEEK = "Samedi";
        }

        if (day_month<10){
            DAY_MONTH = "0"+String.valueOf(day_month);
        }else {
            DAY_MONTH = String.valueOf(day_month);
        }
        if (mois == 1){
            MONTH = "Janvier";
        } else if (mois == 2){
            MONTH = "Février";
        } else if (mois == 3){
            MONTH = "Mars";
        } else if (mois == 4){
            MONTH = "Avril";
        } else if (mois == 5){
            MONTH = "Mai";
        } else if (mois == 6){
            MONTH = "Juin";
        } else if (mois == 7){
            MONTH = "Juillet";
        } else if (mois == 8){
            MONTH = "Août";
        } else if (mois == 9){
            MONTH = "Septembre";
        } else if (mois == 10){
            MONTH = "Octobre";
        } else if (mois == 11){
            MONTH = "Novembre";
        } else if (mois == 12){
            MONTH = "Décembre";
        }

        return DAY_WEEK+", " +DAY_MONTH+" "+MONTH;
    }

    /**
     * Maps 1 to 11 to French names; any other int, including 0 and 13, returns Décembre.
     */
    public String get_mois(int mois){
        String mois_ff = "";
        if (mois == 1){
            mois_ff = "Janvier";
        }else if (mois == 2){
            mois_ff = "Février";
        }else if (mois == 3){
            mois_ff = "Mars";
        }else if (mois == 4){
            mois_ff = "Avril";
        }else if (mois == 5){
            mois_ff = "Mai";
        }else if (mois == 6){
            mois_ff = "Juin";
        }else if (mois == 7){
            mois_ff = "Juillet";
        }else if (mois == 8){
            mois_ff = "Août";
        }else if (mois == 9){
            mois_ff = "Septembre";
        }else if (mois == 10){
            mois_ff = "Octobre";
        }else if (mois == 11){
            mois_ff = "Novembre";
        }else {
            mois_ff = "Décembre";
        }
        return mois_ff;
    }
}
