// Stand-in for JavaFX 8's javafx.scene.Node, which no registry serves: only the members NodeNet overrides.
package javafx.scene;

import com.sun.javafx.geom.BaseBounds;
import com.sun.javafx.geom.transform.BaseTransform;
import com.sun.javafx.jmx.MXNodeAlgorithm;
import com.sun.javafx.jmx.MXNodeAlgorithmContext;
import com.sun.javafx.sg.prism.NGNode;

public abstract class Node {

    protected abstract boolean impl_computeContains(double localX, double localY);

    public abstract BaseBounds impl_computeGeomBounds(BaseBounds bounds, BaseTransform tx);

    protected abstract NGNode impl_createPeer();

    public abstract Object impl_processMXNode(MXNodeAlgorithm alg, MXNodeAlgorithmContext ctx);
}
