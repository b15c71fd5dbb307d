/*
 * Mutable product record with public fields; nothing validates or computes them.
 */
package com.calmeria.employee.search.model.domain;

public class Product {

    public String name;
    public String price;
    public String descriction;
    public String image;
    public int num;
    public String rule;
}
