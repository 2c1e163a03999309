// Stand-in for JavaFX 8's com.sun.javafx.geom.BaseBounds, which no registry serves: an empty type.
package com.sun.javafx.geom;

public class BaseBounds {
}
