/*
 * Plain bean used as a row of the example tables: customer, quantity, order date and open flag.
 * Each field has a getter and a setter, so PropertyUtils can read and write it by name when
 * sorting or saving edits.
 */
package com.icesoft.faces.facelets.example;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of the example tables.
 */
public class Order implements Serializable {

    private String customer;

    /**
     * An Integer rather than an int, so an empty row's quantity is null, and a SortableDataModel
     * places it first when ascending.
     */
    private Integer quantity;

    private Date ordered;

    private boolean open;

    /**
     * The no-argument constructor lets createNewRow make an empty row by reflection.
     */
    public Order() {
    }

    public Order(String customer, Integer quantity, Date ordered, boolean open) {
        this.customer = customer;
        this.quantity = quantity;
        this.ordered = ordered;
        this.open = open;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Date getOrdered() {
        return ordered;
    }

    public void setOrdered(Date ordered) {
        this.ordered = ordered;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
