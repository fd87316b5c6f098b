package com.talrilor.registrator.enums;

/**
 * The languages the app is translated to; their names are the stored language codes.
 */
public enum Lang {
    ru,
    en
}
