/*
 * Plain data holder with ten string fields that the ten-argument constructor fills or the
 * no-argument constructor leaves null; the values are exposed only through getters and never
 * changed after construction.
 */
package com.torrafen.helper;

public class Add_appModel {
    String uid,p_name,name,email,status,time,date,download,rs,imageurl;

    public Add_appModel(){

    }

    /**
     * The parameter order differs from the field declaration order: name comes before p_name, and
     * email comes after status. Callers must follow this signature, not the field list.
     */
    public Add_appModel(String uid, String name, String p_name, String time, String date, String status, String email, String rs,String download,String imageurl) {
        this.uid = uid;
        this.name = name;
        this.p_name = p_name;
        this.time = time;
        this.date = date;
        this.status = status;
        this.email=email;
        this.rs=rs;
        this.download=download;
        this.imageurl=imageurl;
    }

    public String getRs(){
        return rs;
    }

    public String getDownload() {
        return download;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public  String getP_name(){
        return p_name;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
    /**
     * Exposes the imageurl field under the name getImage rather than getImageurl.
     */
    public String getImage() {
        return imageurl;
    }

}
