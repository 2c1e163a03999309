/*
 * Runs the whole program on a generated network and checks the files it writes into a temporary
 * result folder. The edge text, GO text and parameter file are written through TestFiles.write,
 * MainClassPesi.main gets the parameter path, and then Properties.txt, Nodes_Best_QGO.txt, Single
 * iteration properties.txt and the Properties sheet of Seed.xls are read back.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainClassPesiTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private List<String> lines(File dir, String name) throws Exception {
        // Reads every line of the named file inside dir, so a file the program did not write fails
        // the test with an IOException.
        return Files.readAllLines(new File(dir, name).toPath());
    }

    @Test
    public void runWritesResultFiles() throws Exception {
        // Three cliques of six nodes, each with its own GO term, joined by single edges.
        StringBuilder edges = new StringBuilder("A1\tB1\nB1\tC1\nC1\tA1\n");
        // The edges text already holds the unweighted triangle A1-B1-C1 that links the three
        // cliques; inside each clique every pair i < j gets weight 2, which makes 15 edges per
        // clique.
        StringBuilder go = new StringBuilder();
        List<String> nodes = new ArrayList<>();
        for (String c : new String[] {"A", "B", "C"}) {
            for (int i = 1; i <= 6; i++) {
                nodes.add(c + i);
                go.append(c).append(i).append("\tGO:").append(c).append("\n");
                for (int j = i + 1; j <= 6; j++) {
                    edges.append(c).append(i).append("\t").append(c).append(j).append("\t2\n");
                }
            }
        }
        File res = tmp.newFolder("res");
        // Parameter lines follow the order Edge, GO, Result, Min, Max, and each GO term covers six
        // nodes, between Min 3 and Max 10.
        String params = TestFiles.write(tmp, "Edge\t" + TestFiles.write(tmp, edges.toString())
                + "\nGO\t" + TestFiles.write(tmp, go.toString())
                + "\nResult\t" + res.getPath() + File.separator + "\nMin\t3\nMax\t10\n");

        MainClassPesi.main(new String[] {params});

        List<String> props = lines(res, "Properties.txt");
        assertTrue(props.get(1).startsWith("Result_Best_QGO\t"));
        assertTrue(props.get(2).startsWith("Result_Best_Density\t"));

        List<String> written = new ArrayList<>();
        // Skips the header and takes the next 18 rows. Their sorted first columns must equal
        // nodes, which is already sorted, so each node appears exactly once in whatever order the
        // file uses.
        for (String line : lines(res, "Nodes_Best_QGO.txt").subList(1, nodes.size() + 1)) {
            written.add(line.split("\t")[0]);
        }
        Collections.sort(written);
        assertEquals(nodes, written);

        List<String> single = lines(res, "Single iteration properties.txt");
        assertEquals("Iteration\tModularity\tQGO\tNGO\tClusters Mean Density", single.get(0));
        int rows = single.size() - 1;
        assertTrue(rows > 0);
        // Data rows are indexed from 0, so with rows data lines the last one starts with rows - 1.
        assertTrue(single.get(rows).startsWith((rows - 1) + "\t"));

        // Row 1 holds the first seed, then a row per shuffle seed of clusterizations 1..rows.
        Sheet sheet = Workbook.getWorkbook(new File(res, "Seed.xls")).getSheet("Properties");
        assertEquals("First", sheet.getCell(0, 1).getContents());
        assertTrue(((NumberCell) sheet.getCell(1, 1)).getValue() > 0);
        TreeSet<Integer> indices = new TreeSet<>();
        for (int r = 2; r < sheet.getRows(); r++) {
            indices.add((int) ((NumberCell) sheet.getCell(0, r)).getValue());
            assertTrue(((NumberCell) sheet.getCell(1, r)).getValue() > 0);
        }
        // The TreeSet drops repeats, so rows distinct integers running from 1 to rows mean every
        // clusterization index in that range has at least one seed row.
        assertEquals(rows, indices.size());
        assertEquals(Integer.valueOf(1), indices.first());
        assertEquals(Integer.valueOf(rows), indices.last());
    }
}
