// Stand-in for the server's query library: the comparators a Criteria takes.
package com.adventnet.ds.query;

public interface QueryConstants {

    int EQUAL = 0;
}
