/*
 * Holds one cluster of network nodes by name and scores it against functional groups. Adding nodes
 * writes the module's code into the matching NodeNet objects of the shared Network, except for the
 * code -2 used by the network-only constructor. computeBestFunctionalGroup asks the Network for
 * the groups of the member nodes, keeps unused groups that overlap the module in two or more
 * nodes, and scores each with computeSelection. It keeps the lowest-scoring ones, ordered by
 * modularity contribution. The remaining methods derive weighted modularity contribution and
 * density from the edge weights stored as graph attributes.
 */
package it;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class Module {
    private int codeModule;
    Double contrModularity;
    private ArrayList<String> nodeName;
    private ArrayList<FunctionalGroup> arrayFG;
    public HashMap<String,Double> uniqueFG;
    public HashMap<String,Double> uniqueFGNegativeM;
    public HashMap<String,Double> uniqueFGInt;
    /**
     * Last score from computeSelection; every call overwrites it, so computeBestFunctionalGroup
     * resets it to the best group's score afterwards.
     */
    private Double selection;
    public HashMap<String,Double> uniqueFGTotGO;
    public HashMap<String,Double> uniqueFGTotMOD;
    public ArrayList<FunctionalGroup> groupBest;
    private Network net;
    
    public Module(int code, Network net){
        this.codeModule=code;
        nodeName=new ArrayList<>();
        arrayFG=new ArrayList<>();
        groupBest=new ArrayList<>();
        this.net= net; 
    }
    
    public void setContrModularity(Double con){
        this.contrModularity=con;
        
    }
    public Double getContrModularity(){
    
        return contrModularity;
    
    }
    
    /**
     * Module code is -2 here, and groupBest stays null until computeBestFunctionalGroup runs.
     */
    public Module(Network net){
        this.codeModule=-2;
        nodeName=new ArrayList<>();
        arrayFG=new ArrayList<>();
        
        this.net= net;
    }
    
    public Double getSelection(){
        return selection;
    
    }
    
    /**
     * Keeps the given list itself and writes the code into every node, including -2, unlike
     * addNodeModule.
     */
    public void setNodeName(ArrayList<String> nList){
        nodeName=nList;
        for(String node:nList){
            net.searchNodes(node).setModule(codeModule);
        }
    }
    
    public void setFitness(Double fit){
        this.selection=fit;
    }
    
    public int getCodeModule(){
        return codeModule;
    }
    
    public void setCodeModule(int code){
        this.codeModule=code;
    }
    
    public void addNodeModule(String strNode){
        if(!nodeName.contains(strNode)){
            nodeName.add(strNode);
            if(this.codeModule!=-2){
                net.searchNodes(strNode).setModule(codeModule);
            }
        }else{
            System.err.println("Nodo gi\u00c3\u00a0 presente nel modulo");
        }
        
    }
    
    public void removeNodeModule(String strNode){
        nodeName.remove(strNode);
    }
    
    /**
     * Moves all names into the mobile list; the module codes already written into the NodeNet
     * objects are left as they were.
     */
    public void removeAllNodeModule(ListaMobile listaM){
        nodeName.forEach((nodeLM) -> {
            listaM.addNode(nodeLM);
        });
        nodeName.clear();
    }
    
    public ArrayList<FunctionalGroup> getArrayFG(){
        
        return arrayFG;
    }
    
    public void addToArrayFG(FunctionalGroup fg){
        arrayFG.add(fg);
    }
    
    public void newArrayFG(){
        arrayFG=new ArrayList<>();
    }
    
    public ArrayList<String> getNodeNames(){
        return nodeName;
    }
    
    /**
     * Counts, for each member, the members it shares an edge with, and returns one with the
     * highest count; on ties the last key in HashMap order wins. Example: edges A-B and A-C give
     * A=2, B=1, C=1, so A is returned. An empty module makes arrayD.get(-1) throw.
     */
    public String computeCentralNode(){
        String id=null;
        HashMap<String,Integer> mapDegree= new HashMap<>();
        int modDegree=0;
        int max;   
        for(String n:nodeName){
            modDegree=0;
            for(String nIn:nodeName){
                if(net.graphStream.getNode(n).hasEdgeBetween(nIn)){
                    modDegree++;
                }
            }
            mapDegree.put(n, modDegree);
            modDegree=0;
        }
        ArrayList<Integer> arrayD=new ArrayList<>(mapDegree.values());
        Collections.sort(arrayD);
        max=arrayD.get(arrayD.size()-1);
        for(String str:mapDegree.keySet()){
            if(mapDegree.get(str)==max){
                id=str;
            }
        }
        return id;
        
    }
    
    public Double computeBestFunctionalGroup(ClusterizationPesi clu, int first){
        // 3.0 is what comes back when no group qualifies.
        Double selectionCluster=3.0,selectionFG;
        ArrayList<String> geneInters;
        Iterator<FunctionalGroup> iterator;
        ArrayList<Double> values;
        net.addFunctionalGroupsToModule(this);
        uniqueFG=new HashMap<>();
        uniqueFGNegativeM=new HashMap<>();
        uniqueFGInt=new HashMap<>();
        uniqueFGTotGO=new HashMap<>();
        uniqueFGTotMOD=new HashMap<>();
        groupBest=new ArrayList<>();
        iterator=arrayFG.iterator();
        while(iterator.hasNext()) {
            FunctionalGroup group=iterator.next();
            // arrayFG holds a group once per member node carrying it, so repeats just overwrite
            // the same key.
            if(!clu.getUsedGO().contains(group)){
                String str=group.getCode();
                geneInters=new ArrayList<>();
                geneInters.addAll(nodeName);
                geneInters.retainAll(group.getGeneSet());
                // A group meeting the module in a single node is not a candidate.
                if(geneInters.size()>1){
                    uniqueFG.put(str,(double) geneInters.size());
                }
            }
        }
        if(!uniqueFG.isEmpty()){
            for(String key:uniqueFG.keySet()){
                
                // The overlap count is saved in uniqueFGInt before the map value is replaced by
                // the score.
                uniqueFGInt.put(key,(double) computeIntersezione(net.searchFGroup(key)).size());
                selectionFG=computeSelection(net.searchFGroup(key));
                uniqueFG.replace(key, selectionFG);
                
            }
            values=new ArrayList<>(uniqueFG.values());
            
            // Lower scores are better; every group equal to the minimum joins groupBest.
            Collections.sort(values);
            Double min=values.get(0);
            uniqueFG.keySet().stream().filter((fgKey) -> (uniqueFG.get(fgKey).compareTo(min)==0)).forEach((fgKey) -> {
                groupBest.add(net.searchFGroup(fgKey));
            });
            
            // ties on the best value are ordered by decreasing modularity contribution
            if(groupBest.size()>1){
                // If any code failed to resolve to a group, the tie order is left as found.
                if(!groupBest.contains(null)){
                    groupBest.sort((FunctionalGroup first1, FunctionalGroup second) ->  {
                        int res;
                        if (first1.contrModul.equals(second.contrModul)) {
                            res=0;
                        } else if (first1.contrModul<second.contrModul) {
                            res= 1;
                        } else {
                            res=-1;
                        }
                        return res;
                    });
                }else{
                    System.err.println("Module without modularity!");
                }
                
            }
            
            // The loop above left selection at the last group's score, so it is reset to the
            // chosen group's score.
            selection=uniqueFG.get(groupBest.get(0).code);
            selectionCluster=selection;
            if(selection==null){
                System.err.println("///////////////////Errore fitness null");
            }
            return selectionCluster;
            
        }else{
            return selectionCluster;
        }
        
    }
    
    /**
     * With s members in the group, g group genes in the network, t group genes overall and m
     * module nodes, the score is (g-s)/(g-1)+(m-s)/(m-1)+0.2(t-g)/(t-1), which is 0 for a perfect
     * match. Example with g=10, s=5, m=8, t=20: 0.556+0.429+0.105=1.089. A value of 1 for g, m or
     * t divides by zero.
     */
    public Double computeSelection(FunctionalGroup fg){
        Double sel=null;
        Double gfInModule=(double) computeIntersezione(fg).size();
        Double totGFNetwork=(double) fg.getGeneSet().size();
        Double totGF=(double) fg.getGeneSetTotal().size();
        Double totMod=(double) nodeName.size();
        sel=(totGFNetwork-gfInModule)/(totGFNetwork-1)+(totMod-gfInModule)/(totMod-1)+0.2*(totGF-totGFNetwork)/(totGF-1);
        if(sel>3 || sel<0){
            System.out.println("//////////////fitness maggiore di 3 o negativa");
        }
        this.selection=sel;
        return sel;
    }
    
    /**
     * Copies the member names, keeping only those in the group's network gene set; nodeName itself
     * is not changed. computeNodeIntersezione below returns the same.
     */
    public ArrayList<String> computeIntersezione(FunctionalGroup fg){
        ArrayList<String> str= new ArrayList<>();
        for(String strN:nodeName){
            str.add(strN);
        }
        str.retainAll(fg.getGeneSet());
        return str;
    }
    
    public ArrayList<String> computeNodeIntersezione(FunctionalGroup fg){
        ArrayList<String> str=new ArrayList<>();
        for(String strN:nodeName){
            str.add(strN);
        }
        str.retainAll(fg.getGeneSet());
        return str;
    }
    
    /**
     * Each unordered pair is visited once (i<j), and because readNode stores a weight under both
     * orderings, the sum counts each internal edge once; pairs with no edge add nothing.
     */
    public Double computeEdgeCluster(ArrayList<String> nodes){
        Double NEdgeC=0.0;
        int j,i;
        for( i=0;i<nodes.size();i++){
            for(j=i+1;j<nodes.size();j++){
                if(net.graphStream.hasAttribute(nodes.get(i)+"\t"+nodes.get(j))){
                    NEdgeC=NEdgeC+(Double) net.graphStream.getAttribute(nodes.get(i)+"\t"+nodes.get(j));
                }
            }
            
        }
        
        return NEdgeC;
        
    }
    
    
    /**
     * Weighted modularity term: internal weight over total weight nEdge, minus the square of the
     * summed weighted degree over 2*nEdge. Example with nEdge=10, internal weight 3 and degree sum
     * 8: 0.3-0.16=0.14. A single node gives 0.
     */
    public Double computeContributeModularity(ArrayList<String> nodes){
        
        Double NEdgeC=computeEdgeCluster(nodes);
        Double sumDegree=0.0;
        Double contribute;
        for(String node:nodes){
            for(Double d:net.searchNodes(node).getNeighboor().values()){
                sumDegree=sumDegree+d;
            }
        }
        if(nodes.size()!=1){
            contribute=(NEdgeC/net.nEdge-((sumDegree/(2*net.nEdge))*(sumDegree/(2*net.nEdge))));
        }else{
            contribute=0.0;
            System.err.println("Contribute NaN modulo yessss");
        }
        return contribute;
    }
    
    /**
     * Same computation as above, applied to the module's own members.
     */
    public Double computeContributeModularity(){
        
        Double NEdgeC=computeEdgeCluster(nodeName);
        Double sumDegree=0.0;
        Double contribute;
        for(String node:nodeName){
            for(Double d:net.searchNodes(node).getNeighboor().values()){
                sumDegree=sumDegree+d;
            }
        }
        if(nodeName.size()!=1){
            contribute=(NEdgeC/net.nEdge-((sumDegree/(2*net.nEdge))*(sumDegree/(2*net.nEdge))));
        }else{
            contribute=0.0;
            System.err.println("Contribute NaN modulo yessss");
        }
        
        return contribute;
    }
    
    /**
     * Weighted density 2W/(n(n-1)); a complete triangle of weight-1 edges gives 2*3/(3*2)=1.0, and
     * a single node gives 0.
     */
    public Double computeDensityMod(){
        Double nodeC=(double) nodeName.size();
        Double NEdgeC;
        Double density;
        if(nodeC!=1){
            NEdgeC=computeEdgeCluster(nodeName);
            density=(2*NEdgeC/(nodeC*(nodeC-1)));
        }else{
            density=0.0;
            System.err.println("Density NaN");
        }
        return density;
    }
    
}
