package it;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModuleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Module module(Network net, String... nodes) {
        Module mod = new Module(0, net);
        for (String n : nodes) {
            mod.addNodeModule(n);
        }
        return mod;
    }

    @Test
    public void selectionMatchesWorkedExample() throws Exception {
        // 10 group genes in the network, 20 in total, 8 module nodes of which 4 in the group.
        StringBuilder edges = new StringBuilder();
        StringBuilder go = new StringBuilder();
        for (int i = 1; i <= 14; i++) {
            edges.append("N").append(i).append("\tN").append(i + 1).append("\n");
        }
        for (int i = 1; i <= 10; i++) {
            go.append("N").append(i).append("\tG\nX").append(i).append("\tG\n");
        }
        Network net = TestFiles.network(tmp, 2, 100, edges.toString(), go.toString());
        Module mod = module(net, "N1", "N2", "N3", "N4", "N11", "N12", "N13", "N14");
        assertEquals(6.0 / 9 + 4.0 / 7 + 0.2 * 10 / 19, mod.computeSelection(net.searchFGroup("G")), 1e-12);
    }

    @Test
    public void modularityDensityAndCentralNode() throws Exception {
        // nEdge 10; A, B, C hold internal weight 3 and degree sum 8; F touches none of them.
        Network net = TestFiles.network(tmp, 2, 100,
                "A\tB\t2\nB\tC\t1\nA\tD\t1\nC\tE\t1\nD\tE\t4\nF\tE\t1\n", "A\tG\nB\tG\n");
        assertEquals(0.14, module(net, "A", "B", "C").computeContributeModularity(), 1e-12);
        Module withF = module(net, "A", "B", "C", "F");
        assertEquals(0.5, withF.computeDensityMod(), 1e-12);
        assertEquals("B", withF.computeCentralNode());
    }
}
