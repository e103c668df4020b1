package com.torrafen.helper;

public class Model {
    public String desc;
    public String date;
    public String coin;
    public String status;
    public int payseries;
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
}
