/*
 * Stand-in for the SDK's product description of a device: only its category is read here.
 */
package com.tuya.smart.sdk.bean;

public class ProductBean {
    private String category;

    public ProductBean() {
    }

    public ProductBean(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
