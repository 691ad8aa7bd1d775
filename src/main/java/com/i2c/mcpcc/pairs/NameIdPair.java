/*
 * Holds a name with an integer id; the name is fixed at construction, while the id can be changed
 * later.
 */
package com.i2c.mcpcc.pairs;

public class NameIdPair {

    private String name;

    private int id;

    public NameIdPair(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }
}
