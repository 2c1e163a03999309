package it;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClusterizationPesiTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private List<Integer> randomPartition(int min, int nodes) throws Exception {
        Network net = TestFiles.network(tmp, min, 100, TestFiles.chain(nodes), "");
        ClusterizationPesi clu = new ClusterizationPesi(net, null);
        List<Integer> sizes = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        for (Module mod : clu.readModulesRandom()) {
            sizes.add(mod.getNodeNames().size());
            seen.addAll(mod.getNodeNames());
        }
        assertEquals(nodes, seen.size());
        assertEquals(nodes, clu.controlSumNodes());
        return sizes;
    }

    @Test
    public void randomPartitionCutsSqrtSizedModules() throws Exception {
        // sqrt(23) gives 4: four modules of 4, the last one takes the other 7.
        assertEquals(Arrays.asList(4, 4, 4, 4, 7), randomPartition(2, 23));
        // minNodesGroup above sqrt(n) sets the module size.
        assertEquals(Arrays.asList(6, 6, 11), randomPartition(6, 23));
    }

    @Test
    public void modularityAndQGO() throws Exception {
        Network net = TestFiles.twoTriangles(tmp);
        // m = 8; ABC: internal 4, degree 9; DEF: internal 3, degree 7.
        ClusterizationPesi clu = TestFiles.clustering(net, null, null, "ABC", "DEF");
        assertEquals(4.0 / 8 - 81.0 / 256 + 3.0 / 8 - 49.0 / 256, clu.getModularity(), 1e-12);
        assertEquals(1.0, clu.getQualityGO(), 1e-12);
        // Each module counts only the genes of its best group: AB of G1, EF of G2.
        assertEquals(4.0 / 6, TestFiles.clustering(net, null, null, "ABD", "CEF").getQualityGO(), 1e-12);
    }
}
