// Stand-in for the server's storage failure: the server could not read or write its stored data.
package com.adventnet.nms.store;

public class NmsStorageException extends Exception {
}
