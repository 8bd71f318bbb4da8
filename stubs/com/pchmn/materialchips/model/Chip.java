/*
 * Stand-in for the chips library com.pchmn.materialchips, which no registry serves: written from
 * this app's calls alone, with only the members that the tag screen uses.
 */
package com.pchmn.materialchips.model;

public class Chip implements ChipInterface {
    private final Object id;
    private final String label;
    private final String info;

    public Chip(Object id, String label, String info) {
        this.id = id;
        this.label = label;
        this.info = info;
    }

    @Override
    public Object getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getInfo() {
        return info;
    }
}
