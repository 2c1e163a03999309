package it;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModuleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void selectionMatchesWorkedExample() throws Exception {
        // 10 group genes in the network, 20 in total, 8 module nodes of which 4 in the group.
        StringBuilder go = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            go.append("N").append(i).append("\tG\nX").append(i).append("\tG\n");
        }
        Network net = TestFiles.network(tmp, 2, 100, TestFiles.chain(15), go.toString());
        Module mod = TestFiles.module(net, 0, "N1", "N2", "N3", "N4", "N11", "N12", "N13", "N14");
        assertEquals(6.0 / 9 + 4.0 / 7 + 0.2 * 10 / 19, mod.computeSelection(net.searchFGroup("G")), 1e-12);
    }

    @Test
    public void modularityDensityAndCentralNode() throws Exception {
        // nEdge 10; A, B, C hold internal weight 3 and degree sum 8; F touches none of them.
        Network net = TestFiles.network(tmp, 2, 100,
                "A\tB\t2\nB\tC\t1\nA\tD\t1\nC\tE\t1\nD\tE\t4\nF\tE\t1\n", "A\tG\nB\tG\n");
        assertEquals(0.14, TestFiles.module(net, 0, "A", "B", "C").computeContributeModularity(), 1e-12);
        Module withF = TestFiles.module(net, 0, "A", "B", "C", "F");
        assertEquals(0.5, withF.computeDensityMod(), 1e-12);
        assertEquals("B", withF.computeCentralNode());
    }
}
