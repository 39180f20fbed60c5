// Stand-in for the server's persistence layer: placeholder for a key the database has not generated yet.
package com.adventnet.persistence;

class GeneratedValue {

    final Row owner;
    final String column;

    GeneratedValue(Row owner, String column) {
        this.owner = owner;
        this.column = column;
    }
}
