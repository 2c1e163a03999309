// Stand-in for JavaFX 8's com.sun.javafx.geom.transform.BaseTransform, which no registry serves: an empty type.
package com.sun.javafx.geom.transform;

public class BaseTransform {
}
