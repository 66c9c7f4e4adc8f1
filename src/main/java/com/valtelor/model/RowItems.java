package com.valtelor.model;

/**
 * One row of Product's endless list: the image address, title, description and price of a
 * product.
 */
public class RowItems {
    private String imageUrl, title, desc, price;

    public RowItems(String imageUrl, String title, String desc, String price){
        this.imageUrl = imageUrl;
        this.title = title;
        this.desc = desc;
        this.price = price;
    }

    public String getImageUrl(){
        return this.imageUrl;
    }

    public String getTitle(){
        return this.title;
    }

    public String getDesc(){
        return this.desc;
    }

    public String getPrice(){
        return this.price;
    }
}
