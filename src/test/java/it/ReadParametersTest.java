/*
 * Checks that ReadParameters takes each value from a fixed line, Edge, GO, Result, Min and Max,
 * using the text after the tab.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadParametersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void valuesAreReadByLinePosition() throws Exception {
        ReadParameters p = new ReadParameters(TestFiles.write(tmp,
                "Edge\tnet/e.txt\nGO\tnet/go.txt\nResult\tout/\nMin\t3\nMax\t40\n"));
        assertEquals("net/e.txt", p.pathEdge);
        assertEquals("net/go.txt", p.pathFG);
        assertEquals("out/", p.pathRes);
        assertEquals(3, p.min);
        assertEquals(40, p.max);
    }

    @Test
    public void emptyBoundsFallBackAndMissingPathStaysUnset() throws Exception {
        // The Edge line has no tab, so pathEdge stays null. Empty Min and Max fall back to 2 and
        // 100.
        ReadParameters p = new ReadParameters(TestFiles.write(tmp,
                "Edge\nGO\tgo.txt\nResult\tout/\nMin\t\nMax\t\n"));
        assertNull(p.pathEdge);
        assertEquals("go.txt", p.pathFG);
        assertEquals("out/", p.pathRes);
        assertEquals(2, p.min);
        assertEquals(100, p.max);
    }
}
