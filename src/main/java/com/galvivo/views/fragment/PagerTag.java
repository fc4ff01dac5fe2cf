/*
 * Pairs a page's title with an untyped payload the page reads itself.
 */
package com.galvivo.views.fragment;

/**
 * A page: its title and what it shows.
 */
public class PagerTag {
    public String name;
    public Object obj;

    public PagerTag(String name, Object obj) {
        this.name = name;
        this.obj = obj;
    }
}
