// Stand-in for the server's query library: the rows a select query returns, from the start-th (1 for the first;
// 0 counts as 1) and at most count of them.
package com.adventnet.ds.query;

public class Range {

    final int start;
    final int count;

    public Range(int start, int count) {
        this.start = start;
        this.count = count;
    }
}
