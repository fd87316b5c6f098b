/*
 * Outcome of splitting a bracketed condition off a formula.
 */
package com.talrilor.registrator.utility;

class ConditionCheck {
    public boolean Result;
    public String ExpressionWithoutCondition;
}
