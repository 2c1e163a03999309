package it;

import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IterationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bestQGOBreaksTiesByModularity() throws Exception {
        Network net = TestFiles.twoTriangles(tmp);
        Iteration iter = new Iteration(net);
        // Both have QGO 5/6; AB|CDEF has the higher modularity.
        ClusterizationPesi low = TestFiles.clustering(net, iter, null, "ABCD", "EF");
        ClusterizationPesi high = TestFiles.clustering(net, iter, null, "AB", "CDEF");
        iter.cluster.addAll(Arrays.asList(low, high));
        assertSame(high, iter.computeBestCluQualityGO());
        ClusterizationPesi best = TestFiles.clustering(net, iter, null, "ABC", "DEF");
        iter.cluster.add(best);
        assertSame(best, iter.computeBestCluQualityGO());
    }

    @Test
    public void bestDensityBreaksTiesByQGO() throws Exception {
        Network net = TestFiles.twoTriangles(tmp);
        Iteration iter = new Iteration(net);
        // The same partition twice; with G1 already used, ABC finds no group and QGO drops.
        ClusterizationPesi lowGO = TestFiles.clustering(net, iter, net.searchFGroup("G1"), "ABC", "DEF");
        ClusterizationPesi highGO = TestFiles.clustering(net, iter, null, "ABC", "DEF");
        iter.cluster.clear();
        iter.cluster.addAll(Arrays.asList(lowGO, highGO));
        assertSame(highGO, iter.computeBestCluDensity());
        // AB|CDEF has the highest mean density, (2 + 8/12) / 2.
        ClusterizationPesi dense = TestFiles.clustering(net, iter, null, "AB", "CDEF");
        iter.cluster.add(dense);
        assertSame(dense, iter.computeBestCluDensity());
        // An empty module gives a NaN mean density, which sorts last.
        ClusterizationPesi nan = TestFiles.clustering(net, iter, null, "ABC", "DEF");
        nan.getModules().add(new Module(2, net));
        nan.computeDensityTot();
        iter.cluster.add(nan);
        assertSame(dense, iter.computeBestCluDensity());
    }

    @Test
    public void newIterationChecksTheNodeTotalOfTheNewClustering() throws Exception {
        Network net = TestFiles.twoTriangles(tmp);
        Iteration iter = new Iteration(net);
        // The last accepted clustering has lost F, and G2 brings F back into the new one.
        ClusterizationPesi lost = TestFiles.clustering(net, iter, null, "ABCF", "DE");
        lost.getModules().get(0).removeNodeModule("F");
        iter.cluster.add(lost);
        ClusterizationPesi clu = new ClusterizationPesi(net, iter);
        iter.newIteration(1, clu);
        assertSame(clu, iter.cluster.get(iter.cluster.size() - 1));
    }
}
