/*
 * Evaluates an ordered list of formulas of the form name=expression[condition] with mXparser. For
 * each formula, replace substitutes known $-prefixed values, checkCondition evaluates and strips
 * the bracketed condition, and parseExpression splits at "=". Each result joins a working copy of
 * the arguments, so later formulas can use earlier results and their order matters.
 */
package com.talrilor.registrator.utility;

import com.talrilor.registrator.data.DataManager;
import com.talrilor.registrator.models.Argument;
import com.talrilor.registrator.models.json.Variable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mariuszgromada.math.mxparser.Expression;
import org.mariuszgromada.math.mxparser.parsertokens.Token;

import timber.log.Timber;

public class MxParserHelper {
    static final String expressionSeparator = "=";

    static List<String> getSortedListOfVariables(String formula) {
        Pattern variablePattern = Pattern.compile("\\$\\s*(\\w+)");
        Matcher matcher = variablePattern.matcher(formula);

        List<String> matchList = new ArrayList<String>();

        // Check all occurances
        while (matcher.find()) {
            // group() is the whole match with the $ included, so argument map keys must carry the
            // $ too.
            matchList.add(matcher.group());
        }

        // Longest names first, so a shorter name never replaces part of a longer one
        Collections.sort(matchList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.length() - o1.length();
            }
        });

        return matchList;
    }

    static String replace(String formula, Map<String, Argument> arguments) {
        List<String> variables = getSortedListOfVariables(formula);

        for (String var : variables) {
            if (arguments.containsKey(var)) {
                // String.replace swaps every occurrence, so a repeated name in the list finds
                // nothing on later passes.
                formula = formula.replace(var, Double.toString(arguments.get(var).value));
                System.out.println(formula);
            }
        }

        return formula;
    }

    static ParsedExpression parseExpression(String formula) throws InvalidFormulaException {
        // Only the first "=" splits, e.g. "$b=2.5*2" gives name "$b" and formula "2.5*2".
        int sepIndex = formula.indexOf(expressionSeparator);

        if (sepIndex == -1)
            throw new InvalidFormulaException();

        ParsedExpression exp = new ParsedExpression();

        exp.Formula = formula.substring(sepIndex + 1);
        exp.ResultName = formula.substring(0, sepIndex);

        return exp;
    }

    static ConditionCheck checkCondition(String formula) {
        ConditionCheck check = new ConditionCheck();

        boolean res = true;

        // The condition is the text between the first '[' and the next ']'; everything from '['
        // onward, including text after ']', is removed from the expression.
        if (formula.contains("[") && formula.contains("]")) {
            int condStart = formula.indexOf('[');
            String expressionWithCondition = formula.substring(condStart + 1);
            String condition = expressionWithCondition.substring(0, expressionWithCondition.indexOf(']'));

            // Parse and calculate condition's value
            Expression conditionExp = new Expression(condition);
            double conditionValue = conditionExp.calculate();
            // mXparser yields 1 for a true relation and NaN for an unparsable one, so only an
            // exact 1 lets the formula run.
            res = conditionValue == 1;

            check.ExpressionWithoutCondition = formula.substring(0, condStart);
        } else {
            check.ExpressionWithoutCondition = formula;
        }

        check.Result = res;

        return check;
    }

    public static List<Variable> getArgumentVariables(String rawVariable, Integer maxCount) {
        //Here all variables are initial tokens.
        rawVariable = rawVariable.replace("$", "unique");
        Expression exp = new Expression(rawVariable);

        List<Variable> argList = new ArrayList<Variable>();
        for (Token token : exp.getCopyOfInitialTokens()) {
            if (token.looksLike != "argument")
                continue;

            String cleanSign = token.tokenStr.replace("unique", "");
            Variable variable = DataManager.getInstance().findVariable(cleanSign);
            if (variable == null)
                variable = new Variable(cleanSign);
            argList.add(variable);

            // The limit is checked after adding, so a maxCount below 1 never matches and every
            // argument token is kept.
            if (argList.size() == maxCount) {
                break;
            }
        }

        return argList;
    }

    /**
     * Example: {"$b=$a*2", "$c=$b+1[$b>3]"} with $a=2.5 gives $b=5.0, then "$c=5.0+1[5.0>3]"
     * passes and gives $c=6.0. A false condition skips its formula; a formula without "=" throws
     * and ends the loop.
     */
    public static LinkedHashMap<String, Double> calculate(String[] expressions, Map<String, Argument> args)
            throws InvalidFormulaException {
        LinkedHashMap<String, Double> results = new LinkedHashMap<>();

        // Copy, so results written below never touch the caller's map.
        Map<String, Argument> globalArgs = new HashMap<>(args);

        Timber.d("Need to calculate %d expressions.", expressions.length);
        // Main formula calculation loop
        for (int i = 0; i < expressions.length; i++) {
            String curExp = expressions[i];
            Timber.d("Current source expression: %s", curExp);

            // Replace variables in this expression with actual parameters' values
            curExp = replace(curExp, globalArgs);
            Timber.d("Replaced arguments: %s", curExp);

            // Check for condition and resolve it
            ConditionCheck conCheck = checkCondition(curExp);
            if (!conCheck.Result)
                continue;

            // Parse expression
            ParsedExpression parsedExp = parseExpression(conCheck.ExpressionWithoutCondition);
            Expression exp = new Expression(parsedExp.Formula);
            // Calculate expression's result
            double res = exp.calculate();
            // Put result into arglist so that it could be used in the next calculation expressions
            globalArgs.put(parsedExp.ResultName, new Argument(res));
            Timber.d("Got result for %s = %f", parsedExp.ResultName, res);
            // A repeated result name overwrites its value but keeps its first position in the
            // ordered map.
            results.put(parsedExp.ResultName, res);
        }

        return results;
    }
}
