/*
 * Turns literal texts into temporary files and builds the Network, Module and ClusterizationPesi
 * objects the other tests measure. Every file goes through write, network pairs an edge text with
 * a group text, and clustering builds its modules from strings of one-letter node names.
 */
package it;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.rules.TemporaryFolder;

/**
 * Writes the small input files the tests read.
 */
class TestFiles {

    static String write(TemporaryFolder tmp, String text) throws IOException {
        File f = tmp.newFile();
        // Stores the text as UTF-8 in a fresh file under the rule's folder, which is removed after
        // the test. The returned path is what Network and ReadParameters take.
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    static Network network(TemporaryFolder tmp, int min, int max, String edges, String go) throws Exception {
        return new Network(min, max, write(tmp, edges), write(tmp, go));
    }

    /** Edges N1-N2, N2-N3, ... up to Nn. */
    static String chain(int n) {
        StringBuilder edges = new StringBuilder();
        // n nodes give n - 1 unweighted edges, and n of 1 or less gives an empty text.
        for (int i = 1; i < n; i++) {
            edges.append("N").append(i).append("\tN").append(i + 1).append("\n");
        }
        return edges.toString();
    }

    static Module module(Network net, int code, String... nodes) {
        Module mod = new Module(code, net);
        for (String n : nodes) {
            mod.addNodeModule(n);
        }
        return mod;
    }

    /** Two triangles A-B-C (A-B weight 2) and D-E-F joined by C-D; groups G1 = ABC, G2 = DEF. */
    static Network twoTriangles(TemporaryFolder tmp) throws Exception {
        return network(tmp, 2, 100, "A\tB\t2\nB\tC\nA\tC\nD\tE\nE\tF\nD\tF\nC\tD\n",
                "A\tG1\nB\tG1\nC\tG1\nD\tG2\nE\tG2\nF\tG2\n");
    }

    /** A clustering of the given parts, measured as newIteration measures it. */
    static ClusterizationPesi clustering(Network net, Iteration iter, FunctionalGroup used, String... parts) throws Exception {
        ClusterizationPesi clu = new ClusterizationPesi(net, iter);
        ArrayList<Module> modules = new ArrayList<>();
        for (String part : parts) {
            // split("") cuts a part into single letters, so "ABC" becomes nodes A, B and C. Each
            // module's code is its position in the list.
            modules.add(module(net, modules.size(), part.split("")));
        }
        clu.setModules(modules);
        // A group passed as used is recorded before any module picks its best group, so it is
        // already taken when they choose.
        if (used != null) {
            clu.addGOused(used);
        }
        for (Module mod : clu.getModules()) {
            mod.computeBestFunctionalGroup(clu, 1);
        }
        clu.computeModularity();
        clu.computeQGO();
        clu.computeDensityTot();
        return clu;
    }
}
