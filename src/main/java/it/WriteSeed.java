/*
 * The constructor builds Seed.xls in the given folder using JExcelApi, all in one step. The sheet
 * has a header row, then a "First" row with the first clusterization's initial seed, then one row
 * per seed giving the clusterization index and the seed.
 */
package it;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class WriteSeed {

    public WriteSeed(ArrayList<ClusterizationPesi> cluster, String path) throws IOException, WriteException {
        WritableWorkbook workbook = Workbook.createWorkbook(new File(path, "Seed.xls"));
        workbook.createSheet("Properties", 0);
        WritableSheet excelSheet = workbook.getSheet(0);
        excelSheet.addCell(new Label(0, 0, "Clusterizaton"));
        excelSheet.addCell(new Label(1, 0, "Seed"));
        excelSheet.addCell(new Label(0, 1, "First"));
        // An empty cluster list throws here, before anything is written.
        excelSheet.addCell(new jxl.write.Number(1, 1, cluster.get(0).getInitSeed()));
        int i = 2;
        // Row i advances once per seed, so clusterizations with no seeds add no rows.
        for (int k = 0; k < cluster.size(); k++) {
            for (Long seed: cluster.get(k).getSeeds()){
                excelSheet.addCell(new jxl.write.Number(0,i, k));
                excelSheet.addCell(new jxl.write.Number(1, i, seed));
                i++;
            }
        }

        // Cells reach the file only when write runs, before close.
        workbook.write();
        workbook.close();
    }
}
