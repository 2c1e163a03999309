/*
 * Writes tab-separated text reports about clustering results into files whose names are appended
 * to the path given at construction. Because names are concatenated directly onto that path, it
 * must end with a separator for the files to land inside the folder. fillList gathers per-run
 * lists from an Iteration into parallel lists, and writeQuality writes one row per clusterization.
 * The two writeMeasureTot methods write a Properties.txt summary and call writeNodes, which writes
 * a Modules and a Nodes file for each chosen clusterization.
 */
package it;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import jxl.write.WriteException;

/**
 * Class with functions to create output file results
 */
public class WriteResult {

    int iter;
    /**
     * In order to write properties tables from all runs
     */
    ArrayList<String> clu = new ArrayList<String>();
    /**
     * Together with clu, these lists grow in step in fillList, so index k in each one refers to
     * the same run.
     */
    ArrayList<ArrayList<Double>> qualityGO = new ArrayList<ArrayList<Double>>();
    ArrayList<ArrayList<Double>> modularity = new ArrayList<ArrayList<Double>>();
    ArrayList<ArrayList<Double>> densityClu = new ArrayList<ArrayList<Double>>();
    ArrayList<ArrayList<Double>> fitnessClu = new ArrayList<ArrayList<Double>>();
    String path;

    /**
     * Constructor
     * 
     * @param String path: folder output file path
     */
    public WriteResult(String path) throws IOException, WriteException {
        // Only stores the prefix; no file is opened until a write method runs.
        this.path = path;
    }

    /**
     * Complete table with NGO, QGO, Modularity, Den Cluster, Fitness Cluster
     */
    public void fillList(Iteration iter, String cluName) {
        // add keeps a reference to the Iteration's own list objects, so later changes to those
        // lists show up here too.
        qualityGO.add(iter.intGO);
        modularity.add(iter.modularityList);
        densityClu.add(iter.densityClu);
        fitnessClu.add(iter.fitnessClu);
        clu.add(cluName);
    }
    /* Write on file: Modularity, QGO, NGO, Density */

    final void writeQuality(ArrayList<ClusterizationPesi> cluster) throws IOException, WriteException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(path + "Single iteration properties.txt"));
        String intest = "Iteration\tModularity\tQGO\tNGO\tClusters Mean Density\n";
        writer.write(intest);
        // Rows cover indices 0 through size-2, so the last clusterization in the list gets no row,
        // and an empty list leaves only the header.
        for (int i = 0; i < cluster.size() - 1; i++) {
            ClusterizationPesi clu = cluster.get(i);
            String strLine = i + "\t" + clu.getModularity() + "\t" + clu.getQualityGO() + "\t"
                    + clu.getTotNodeGF() + "\t" + clu.getDensityClu() + "\n";
            writer.write(strLine);
        }
        writer.close();
    }
    /**
     * Write in "Properties.txt" the chosen clusterization without use density
     */
    public void writeMeasureTot(ClusterizationPesi bestCGO) throws WriteException, IOException {
        /* Writing of the clusterization properties */
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(path + "Properties.txt"))) {
            String str = "Type\tModularity\tQGO\tDensity\t\n";
            writer.write(str);
            // Modules are sorted before writeNodes so that the Modules and Nodes files follow that
            // order; writeNodes writes its own files while Properties.txt is still open.
            bestCGO.sortModules();
            writeNodes("_Best_QGO", bestCGO.getModules());
            String strLine1 = "Result_Best_QGO" + "\t" + bestCGO.getModularity() + "\t" + bestCGO.getQualityGO() + "\t" + bestCGO.getDensityClu() + "\t";
            writer.write(strLine1 + "\n");
        }
    }

    /**
     * Write in "Properties.txt" the best QGO and the best density clusterizations
     */
    public void writeMeasureTotDensity(ClusterizationPesi bestCGO, ClusterizationPesi bestCDen) throws WriteException, IOException {
        /* Writing of the clusterization properties */
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(path + "Properties.txt"))) {
            String str = "Type\tModularity\tQGO\tDensity\t\n";
            writer.write(str);
            bestCGO.sortModules();
            // Both clusterizations are sorted before either file pair is written, and each suffix
            // gives its own Modules and Nodes files.
            bestCDen.sortModules();
            writeNodes("_Best_Density", bestCDen.getModules());
            writeNodes("_Best_QGO", bestCGO.getModules());
            String strLine1 = "Result_Best_QGO" + "\t" + bestCGO.getModularity() + "\t" + bestCGO.getQualityGO() + "\t" + bestCGO.getDensityClu() + "\t";
            String strLine2 = "Result_Best_Density" + "\t" + bestCDen.getModularity() + "\t" + bestCDen.getQualityGO() + "\t" + bestCDen.getDensityClu() + "\t";
            // The QGO row is written first, then the density row, under the same four-column
            // header.
            writer.write(strLine1 + "\n" + strLine2 + "\n");
        }
    }

    /* Write all single cluster modules in file */
    final void writeNodes(String suffix, ArrayList<Module> modulesClu) throws IOException, WriteException {
        // Before anything is written, the lists returned by getNodeNames and by the first group's
        // getGeneSet are sorted case-insensitively, so "abc" comes before "B".
        for (Module mod : modulesClu) {
            Collections.sort(mod.getNodeNames(), String.CASE_INSENSITIVE_ORDER);
            if (mod.groupBest.size() != 0) {
                Collections.sort(mod.groupBest.get(0).getGeneSet(), String.CASE_INSENSITIVE_ORDER);
            }
        }
        // The Modules file gets one row per module, and the Nodes file gets one row per node name,
        // each paired with its module's GO code.
        try (BufferedWriter writerMod = new BufferedWriter(new FileWriter(path + "Modules" + suffix + ".txt"))) {
            String intestazione = "Index\tModules Phi: nodes\tClusters C: nodes\tGene Ontology term\t";
            writerMod.write(intestazione + "\n");
            try (BufferedWriter writerNode = new BufferedWriter(new FileWriter(path + "Nodes" + suffix + ".txt"))) {
                String intNode = "Nodes\tNodes Gene Ontology\n";
                writerNode.write(intNode);
                int j = 1;
                for (int i = 0; i < modulesClu.size(); i++) {
                    Module mod = modulesClu.get(i);
                    String strGO = "";
                    // Only the first entry of groupBest is used; when it is empty, the GO column
                    // stays blank and a message goes to standard error.
                    if (mod.groupBest.size() != 0) {
                        strGO = mod.groupBest.get(0).getCode();
                    } else {
                        System.err.println("Modules without GO");
                    }
                    String strN = "";
                    String strNtab = "";
                    if (mod.groupBest.size() != 0) {
                        for (String strNode : mod.groupBest.get(0).getGeneSet()) {
                            strN += strNode + ",";
                            strNtab += strNode + "\t";
                        }
                    }
                    String strNMod = "";
                    for (String strNodeM : mod.getNodeNames()) {
                        String strLineNode = strNodeM + "\t" + strGO + "\n";
                        writerNode.write(strLineNode);
                        j++;
                        strNMod += strNodeM + ",";
                    }
                    // The trailing comma is dropped, so "A,B," becomes "A,B"; an empty list stays
                    // empty, a message is printed, and the row is still written.
                    if (strN.equals("")) {
                        System.err.println("Error: GO without nodes!");
                    } else {
                        strN = strN.substring(0, strN.length() - 1);
                    }
                    if (strNMod.equals("")) {
                        System.err.println("Error: Module without nodes!");
                    } else {
                        strNMod = strNMod.substring(0, strNMod.length() - 1);
                    }
                    // Columns are the module code, the GO gene set, the module's own nodes and the
                    // GO code, ending with a tab as in the header.
                    String line = mod.getCodeModule() + "\t" + strN + "\t" + strNMod + "\t" + strGO + "\t";
                    writerMod.write(line + "\n");
                }
            }
        }
    }
}
