/*
 * Checked exception thrown when a formula lacks the "=" separator.
 */
package com.talrilor.registrator.utility;

public class InvalidFormulaException extends Exception {
}
