/*
 * Runs the whole clustering job: reads parameters from the file named by the first argument, loads
 * the network, then repeatedly builds a fresh ClusterizationPesi and hands it to the Iteration,
 * writing quality, seed and best-result files along the way and at the end.
 */
package it;

public class MainClassPesi {
    public static void main(String[] args) throws Exception {
        ReadParameters param = new ReadParameters(args [0]);
        System.out.println(" " +param.pathRes);
        WriteResult write = new WriteResult(param.pathRes);
        Network net = new Network(param.min, param.max, param.pathEdge, param.pathFG);
        int flag=0;
        Iteration iter = new Iteration(net);
        
        // With the fixed N_generation of 400 this runs at most 399 rounds; newIteration returning
        // 1 ends it early.
        for(int i=1;i<param.N_generation;i++){
            ClusterizationPesi clu=new ClusterizationPesi(net,iter);
            flag=iter.newIteration(i,clu);
            if(flag==1){
                break;
            }
            if(i%30==0){
                write.writeQuality(iter.cluster);
                write.writeMeasureTot(iter.cluster.get(iter.cluster.size()-1));
            }
        }
        write.writeQuality(iter.cluster);
        // Seeds are written before the sort below, so row 1 holds the first clusterization's seed.
        new WriteSeed(iter.cluster, param.pathRes);
        ClusterizationPesi bestClu = iter.computeBestCluQualityGO();
        write.fillList(iter, "Clu: "+iter.code);
        ClusterizationPesi bestCluDen = iter.computeBestCluDensity();
        write.writeMeasureTotDensity(bestClu, bestCluDen);
        
    }
    
}
