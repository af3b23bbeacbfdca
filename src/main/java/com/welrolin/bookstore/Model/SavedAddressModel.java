/*
 * Carries one saved address from the server to the list and the edit screen. Fields are set once
 * in the constructor and read through getters, and getAddressString joins the lower lines into one
 * display string. Being Serializable lets the whole object, default flag included, travel in a
 * Bundle.
 */
package com.welrolin.bookstore.Model;

import java.io.Serializable;

/**
 * One saved address. status is true for the default address. It travels to the edit screen as a
 * Serializable in the "address_detail" bundle.
 */
public class SavedAddressModel implements Serializable {

    private String id;
    private String fullname;
    private String line1;
    private String line2;
    private String city;
    private String state;
    private String country;
    private String postal_code;
    private String phone;
    private String phone1;
    private boolean status;

    public SavedAddressModel(String id, String fullname, String line1, String line2, String city, String state,
                             String country, String postal_code, String phone, String phone1, boolean status) {
        this.id = id;
        this.fullname = fullname;
        this.line1 = line1;
        this.line2 = line2;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postal_code = postal_code;
        this.phone = phone;
        this.phone1 = phone1;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone1() {
        return phone1;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * The rest of the address under line 1, e.g. "Near Park, Surat, GJ, India - 395001".
     */
    public String getAddressString() {
        // Plain concatenation with fixed separators: a null part prints as "null", and an empty
        // line2 makes the string start with ", ". state is printed as stored, which need not be
        // the name the state spinner shows.
        return line2 + ", " + city + ", " + state + ", " + country + " - " + postal_code;
    }
}
