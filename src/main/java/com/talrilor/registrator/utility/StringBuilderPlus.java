/*
 * StringBuilder wrapper that treats null as empty text, so appending null adds nothing rather than
 * "null".
 */
package com.talrilor.registrator.utility;

public class StringBuilderPlus {
    private StringBuilder sb = new StringBuilder();

    public void append(String str) {
        sb.append(str != null ? str : "");
    }

    public void appendLine(String str) {
        // Ends the line with the platform line separator.
        sb.append(str != null ? str : "").append(System.lineSeparator());
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
