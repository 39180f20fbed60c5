// Stand-in for the server's exception thrown when a module of the server has not started yet; the client's graph
// actions declare it.
package com.adventnet.nms.fe.common;

public class ModuleNotInitializedException extends Exception {
}
