// Stand-in for the server's parser of polling expressions: infix arithmetic (+ - * / and parentheses) over
// numbers and variables, the variables being names that start with $ (e.g. $DELTA_TIME) or OIDs (e.g.
// .1.3.6.1.2.1.2.2.1.10.1), whose values come from the variables hash.
package com.adventnet.nms.poll;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionParser {

    private static final Pattern TOKEN = Pattern.compile("\\s*(\\$\\w+|\\.?\\d+(?:\\.\\d+)*|[-+*/()])");
    private static final Pattern NUMBER = Pattern.compile("\\d+(?:\\.\\d+)?");

    private Hashtable variablesHash = new Hashtable();

    /** Throws IllegalArgumentException unless the expression is a well-formed infix expression. */
    public void validateInfixSyntax(String expression) {
        boolean operandExpected = true;
        int depth = 0;
        for (String token : tokens(expression)) {
            if (token.equals("(")) {
                if (!operandExpected) {
                    throw new IllegalArgumentException("unexpected ( in " + expression);
                }
                depth++;
            } else if (token.equals(")")) {
                if (operandExpected || --depth < 0) {
                    throw new IllegalArgumentException("unexpected ) in " + expression);
                }
            } else if (isOperator(token)) {
                if (operandExpected) {
                    throw new IllegalArgumentException("unexpected " + token + " in " + expression);
                }
                operandExpected = true;
            } else {
                if (!operandExpected) {
                    throw new IllegalArgumentException("unexpected " + token + " in " + expression);
                }
                operandExpected = false;
            }
        }
        if (operandExpected || depth != 0) {
            throw new IllegalArgumentException("incomplete expression " + expression);
        }
    }

    /** The expression in postfix order, its tokens separated by spaces. */
    public String convert_toPostFix(String expression) {
        StringBuilder postfix = new StringBuilder();
        Deque<String> operators = new ArrayDeque<String>();
        for (String token : tokens(expression)) {
            if (token.equals("(")) {
                operators.push(token);
            } else if (token.equals(")")) {
                while (!operators.peek().equals("(")) {
                    append(postfix, operators.pop());
                }
                operators.pop();
            } else if (isOperator(token)) {
                while (!operators.isEmpty() && isOperator(operators.peek()) && precedence(operators.peek()) >= precedence(token)) {
                    append(postfix, operators.pop());
                }
                operators.push(token);
            } else {
                append(postfix, token);
            }
        }
        while (!operators.isEmpty()) {
            append(postfix, operators.pop());
        }
        return postfix.toString();
    }

    public Hashtable getVariablesHash() {
        return variablesHash;
    }

    public void setVariablesHash(Hashtable variablesHash) {
        this.variablesHash = variablesHash;
    }

    /**
     * The value of a postfix expression, its variables taken from the variables hash; null when a variable has no
     * numeric value or the result is not a finite number (a division by zero).
     */
    public Double evaluateExpression(String postfix) {
        Deque<Double> stack = new ArrayDeque<Double>();
        for (String token : postfix.trim().split("\\s+")) {
            if (isOperator(token)) {
                double right = stack.pop();
                double left = stack.pop();
                stack.push(token.equals("+") ? left + right : token.equals("-") ? left - right : token.equals("*") ? left * right : left / right);
            } else if (NUMBER.matcher(token).matches()) {
                stack.push(Double.valueOf(token));
            } else {
                Object value = variablesHash.get(token);
                if (value == null) {
                    return null;
                }
                try {
                    stack.push(Double.valueOf(value.toString().trim()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        double result = stack.pop();
        return Double.isNaN(result) || Double.isInfinite(result) ? null : Double.valueOf(result);
    }

    private static List<String> tokens(String expression) {
        List<String> tokens = new ArrayList<String>();
        Matcher m = TOKEN.matcher(expression);
        int end = 0;
        while (m.find() && m.start() == end) {
            tokens.add(m.group(1));
            end = m.end();
        }
        if (expression.substring(end).trim().length() > 0) {
            throw new IllegalArgumentException("unexpected " + expression.substring(end).trim() + " in " + expression);
        }
        return tokens;
    }

    private static boolean isOperator(String token) {
        return token.equals("+") || token.equals("-") || token.equals("*") || token.equals("/");
    }

    private static int precedence(String operator) {
        return operator.equals("+") || operator.equals("-") ? 1 : 2;
    }

    private static void append(StringBuilder postfix, String token) {
        if (postfix.length() > 0) {
            postfix.append(' ');
        }
        postfix.append(token);
    }
}
