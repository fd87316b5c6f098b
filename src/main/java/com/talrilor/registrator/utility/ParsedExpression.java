/*
 * Formula split at its first "=": target name before it, expression after.
 */
package com.talrilor.registrator.utility;

class ParsedExpression {
    public String ResultName;
    public String Formula;
}
