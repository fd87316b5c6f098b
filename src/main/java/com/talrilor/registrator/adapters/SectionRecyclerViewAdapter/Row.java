package com.talrilor.registrator.adapters.SectionRecyclerViewAdapter;

/**
 * A tappable line of the sectioned list: a title, a formatted value and, when iconId is set, an
 * icon beside the value. rawValue keeps the unformatted number and tag whatever the screen needs.
 */
public class Row extends Section {
    public String value;
    public double rawValue;
    public boolean isBottomSeparatorVisible;
    public int iconId;
    public Object tag;

    public static Row createRow(String title, String value, double rawValue, boolean isBottomSeparatorVisible) {
        Row row = new Row();
        row.title = title;
        row.value = value;
        row.rawValue = rawValue;
        row.isBottomSeparatorVisible = isBottomSeparatorVisible;
        return row;
    }
}
