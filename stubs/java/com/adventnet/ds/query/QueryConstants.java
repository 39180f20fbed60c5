// Stand-in for the server's query library: the comparators a Criteria takes.
package com.adventnet.ds.query;

public interface QueryConstants {

    int EQUAL = 0;

    int GREATER_EQUAL = 4;

    int LESS_EQUAL = 6;

    /** The column's value is one of the values of an array. */
    int IN = 8;

    int LIKE = 2;

    int NOT_LIKE = 3;
}
