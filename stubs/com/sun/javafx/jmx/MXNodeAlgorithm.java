// Stand-in for JavaFX 8's com.sun.javafx.jmx.MXNodeAlgorithm, which no registry serves: an empty type.
package com.sun.javafx.jmx;

public class MXNodeAlgorithm {
}
