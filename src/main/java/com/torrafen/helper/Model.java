/*
 * One coin-history entry with a description, date, amount, status and pay series. It compares by
 * value across all five fields, so equal entries also hash alike.
 */
package com.torrafen.helper;

import android.text.TextUtils;

import java.util.Arrays;

public class Model {
    public String desc;
    public String date;
    public String coin;
    public String status;
    public int payseries;
    /**
     * Needed for snapshot deserialization such as getValue(Model.class), which fills the public
     * fields.
     */
    public Model(){

    }

    public Model(String desc, String date, String coin, String status,int payseries) {
        this.desc = desc;
        this.date = date;
        this.coin = coin;
        this.status=status;
        this.payseries=payseries;
    }

    public int getPayseries() {
        return payseries;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getCoin() {
        return coin;
    }
    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Model)) return false;
        Model model = (Model) o;
        return TextUtils.equals(desc, model.desc) && TextUtils.equals(date, model.date) && TextUtils.equals(coin, model.coin)
                && TextUtils.equals(status, model.status) && payseries == model.payseries;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps equal models on equal hash
        // codes.
        return Arrays.hashCode(new Object[]{desc, date, coin, status, payseries});
    }
}
