/*
 * toString yields stateName, which is what the spinner labels show; AddressTest reads the selected
 * item's toString and expects a name such as "Gujarat".
 */
package com.welrolin.bookstore.Model;

/**
 * A state for the address form: id is the key the server stores, stateName the text the spinner
 * shows.
 */
public class StateModel {

    private String id;
    private String stateName;

    public StateModel(String id, String stateName) {
        this.id = id;
        this.stateName = stateName;
    }

    public String getId() {
        return id;
    }

    public String getStateName() {
        return stateName;
    }

    @Override
    public String toString() {
        return stateName;
    }
}
