/*
 * Data holder for a withdrawal request with an amount, method, account, date, points, status and
 * pay series, plus optional user, request and pid ids. WithdrawFragment reads it from the payment
 * node and shows its date, amount and status.
 */
package com.torrafen.helper;

public class Payment_model {
    /**
     * All fields are package-private, so outside code reads them only through the getters.
     */
    String rs,method,account,date,point,status,userid,id,pid;
    int payseries;
    /**
     * Needed by FirebaseRecyclerOptions.setQuery with Payment_model.class, which builds each row's
     * object from a snapshot.
     */
    public Payment_model(){

    }

    /**
     * Leaves userid, id and pid null, so their getters return null for objects built this way.
     */
    public Payment_model(String rs, String method, String account, String date, String point, String status,int payseries) {
        this.rs = rs;
        this.method = method;
        this.account = account;
        this.date = date;
        this.point = point;
        this.status=status;
        this.payseries=payseries;
    }

    /**
     * The argument order puts userid and id before status and pid after it, which differs from the
     * seven-argument form.
     */
    public Payment_model(String rs, String method, String account, String date, String point, String userid, String id, String status,String pid,int payseries) {
        this.rs = rs;
        this.method = method;
        this.account = account;
        this.date = date;
        this.point = point;
        this.userid=userid;
        this.id=id;
        this.status=status;
        this.pid=pid;
        this.payseries=payseries;
    }

    public int getPayseries() {
        return payseries;
    }

    public String getPid() {
        return pid;
    }

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }



    public String getPoint() {
        return point;
    }

    public String getDate() {
        return date;
    }

    public String getRs() {
        return rs;
    }

    public String getMethod() {
        return method;
    }

    public String getAccount() {
        return account;
    }
    public String getUserid() {
        return userid;
    }

}
