/*
 * Stand-in for the chips library com.pchmn.materialchips, which no registry serves: written from
 * this app's calls alone, with only the members that the tag screen uses.
 */
package com.pchmn.materialchips.model;

public interface ChipInterface {
    Object getId();

    String getLabel();

    String getInfo();
}
