// Stand-in for JavaFX 8's com.sun.javafx.sg.prism.NGNode, which no registry serves: an empty type.
package com.sun.javafx.sg.prism;

public class NGNode {
}
