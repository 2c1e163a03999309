/*
 * Builds small networks from edge and group texts and checks how Network reads weights, degrees,
 * case-insensitive name lookup and the size filter on functional groups.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetworkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void edgeWeightsAndDegrees() throws Exception {
        // A-B appears three times. nEdge = 2.0 + 1 + 0.5 = 3.5 and A's degree 2.0 hold only if the
        // first weight is kept, and the B-C line without a weight counts as 1.
        Network net = TestFiles.network(tmp, 2, 100,
                "A\tB\t2.0\nB\tA\t5.0\nB\tC\nA\tB\t3\nC\tD\t0.5\n", "A\tG1\nB\tG1\n");
        assertEquals(4, net.nodes.length);
        assertEquals(3.5, net.nEdge, 1e-12);
        assertEquals(2.0, net.searchNodes("A").getDegree(), 1e-12);
        assertEquals(3.0, net.searchNodes("B").getDegree(), 1e-12);
        assertEquals(1.5, net.searchNodes("C").getDegree(), 1e-12);
        assertEquals(Double.valueOf(1.0), net.searchNodes("C").getNeighboor().get("B"));
        assertSame(net.searchNodes("B"), net.searchNodes("b"));
    }

    @Test
    public void groupsOutsideSizeBoundsAreDropped() throws Exception {
        // The bounds 2..3 count only genes present in the network: KEEP has A, B, C (3), SMALL
        // only A (1), BIG A to D (4). Totals also include absent genes, so KEEP's total is 4.
        Network net = TestFiles.network(tmp, 2, 3,
                "A\tB\nB\tC\nC\tD\n",
                "A\tKEEP\nB\tKEEP\nC\tKEEP\nX\tKEEP\n"
                + "A\tSMALL\nX\tSMALL\nY\tSMALL\n"
                + "A\tBIG\nB\tBIG\nC\tBIG\nD\tBIG\n");
        assertEquals(1, net.groupsF.size());
        FunctionalGroup keep = net.searchFGroup("KEEP");
        assertEquals(Arrays.asList("A", "B", "C"), keep.getGeneSet());
        assertEquals(4, keep.getGeneSetTotal().size());
        assertNull(net.searchFGroup("SMALL"));
        assertNull(net.searchFGroup("BIG"));
        assertEquals(Arrays.asList(keep), net.searchNodes("A").getGroup());
        // D belonged only to the dropped BIG group, so its list is empty.
        assertTrue(net.searchNodes("D").getGroup().isEmpty());
    }
}
