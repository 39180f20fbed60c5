// Stand-in for the server's query library: a table named in a select query.
package com.adventnet.ds.query;

public class Table {

    final String name;

    public Table(String name) {
        this.name = name;
    }
}
