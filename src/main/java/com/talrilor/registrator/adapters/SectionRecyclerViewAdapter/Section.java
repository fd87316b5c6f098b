package com.talrilor.registrator.adapters.SectionRecyclerViewAdapter;

/**
 * A header of the sectioned list; its top separator is shown unless switched off.
 */
public class Section {
    public String title;
    public boolean topSeparatorEnabled = true;

    public static Section create(String title) {
        Section section = new Section();
        section.title = title;
        return section;
    }
}
