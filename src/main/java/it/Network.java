/*
 * Loads a weighted undirected graph and a table of functional groups, and answers name lookups for
 * both. The first constructor must call readNode before readFunctionalGroup: projecting groups
 * onto the graph uses graphStream, and linking groups to nodes uses the nodes array that readNode
 * fills. Edge weights live as graph attributes keyed by both name orderings, each NodeNet carries
 * its neighbour weights and weighted degree, and nEdge holds the total weight. Lookups are linear
 * scans over the group list and node array.
 */
package it;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

import jxl.read.biff.BiffException;

import org.graphstream.algorithm.measure.Modularity;
import org.graphstream.graph.Graph;
import org.graphstream.graph.implementations.SingleGraph;

public class Network {
    
    public ArrayList<FunctionalGroup> groupsF;
    public NodeNet[] nodes;
    /**
     * Total edge weight: half the sum of all graph attributes, since readNode stores each weight
     * twice.
     */
    public Double nEdge;
    public int minNodesGroup;
    public int dimMaxGO;
    public Graph graphStream;
    
    
    public Network(int minNodesGroup, int maxNodeGO, String pathEdge, String pathFG) throws IOException, BiffException, ParseException {
        this.dimMaxGO=maxNodeGO;
        this.minNodesGroup=minNodesGroup;
        this.graphStream = readNode(pathEdge);
        
        this.readFunctionalGroup(minNodesGroup, maxNodeGO, pathFG);
        
    }
    
    /**
     * Only fills groups and nodes; graphStream, nEdge and the size bounds stay unset.
     */
    public Network(ArrayList<FunctionalGroup> groupsF,ArrayList<NodeNet> nodes){
        this.groupsF = groupsF;
        this.nodes = new NodeNet[nodes.size()];
        for(int i=0; i<nodes.size(); i++){
            this.nodes[i] = nodes.get(i);
        }
    }
    
    public void computeModularity(){
        Modularity m = new Modularity();
        m.init(this.graphStream);
        m.compute();
        
    }
    
    
    /**
     * Each line is gene<TAB>groupCode with at least two fields; numMod is the maximum group size.
     * The first line naming a code creates the group, and later lines add genes to it.
     */
    public final void readFunctionalGroup(int minNodesGroup, int numMod, String pathFG) throws IOException, BiffException,ParseException{
        String[] node;
        String line;
        String str;
        FunctionalGroup fung;
        ArrayList<String> GO;
        FunctionalGroup grF;
        int dimfG;
        
        try (BufferedReader br = new BufferedReader(new FileReader(pathFG))) {
            line = br.readLine();
            this.groupsF= new ArrayList<>();
            GO= new ArrayList<>(); 
            while (line != null) {

                node=line.split("\t");
                
                str=node[1];
                        if(!GO.contains(str)){
                            grF=new FunctionalGroup(str,str,this);
                            groupsF.add(grF);
                            grF.addGeneTotal(node[0]);
                            GO.add(str);
                        }else{
                            this.searchFGroup(str).addGeneTotal(node[0]);
                        }
                   
                line = br.readLine();
            }
            
            // proiettasione totale FGroup
            
            for(String fg:GO){
                
                fung = this.searchFGroup(fg);
                
                // Genes without a node in the graph stay only in the total set.
                for(String nodeFG:fung.getGeneSetTotal()){
                    if(this.graphStream.getNode(nodeFG)!=null){
                    fung.getGeneSet().add(nodeFG);
                    }
                }
                
                dimfG = fung.getGeneSet().size();
                
                // Bounds are inclusive: with min 2 and max 100, sizes 2 to 100 stay and 1 or 101
                // are dropped. Dropped groups are never linked to nodes below.
                if(dimfG<minNodesGroup || dimfG>numMod){
                        
                    groupsF.remove(fung);
                    
                }
                
                
            }
            
            
            // Each surviving group is added to every network node it contains, then gets its
            // initial modularity contribution.
            for(FunctionalGroup fG2:groupsF){
                for(String nodeFG:fG2.getGeneSet()){
                    this.searchNodes(nodeFG).addGroup(fG2);
                }
                // Calcolo contribuito per inizializzazione
                fG2.addContrModularity();
            }

        }
    }
    
    /**
     * Counts distinct nodes that belong to at least one kept group.
     */
    public Double computeNodeGO(){
        Double node;
        ArrayList<String> nodeWithGF=new ArrayList<>();
        for(FunctionalGroup fg:groupsF){
            for(String str:fg.getGeneSet()){
                if(!nodeWithGF.contains(str)){
                    nodeWithGF.add(str);
                }
            }
        }
        node=(double) nodeWithGF.size();
        return node;
    }
    
    /**
     * Each line is n1<TAB>n2 with an optional weight, default 1.0; every line needs at least two
     * fields. Blank names are skipped. A repeated edge in either direction keeps its first weight.
     * The weight is stored under both n1+"\t"+n2 and n2+"\t"+n1.
     */
    public final Graph readNode(String pathEdge) throws IOException, BiffException {
        
        String line;
        String[] nodeStr;
        String n1;
        String n2;
        
        SingleGraph graph=new SingleGraph("Graph");
        
        ArrayList<String> node= new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new FileReader(pathEdge))) {
            line = br.readLine();
            // i counts file lines, so edge ids stay unique even when lines are skipped.
            int i=0;
            while (line != null) {
                nodeStr = line.split("\t");
                n1 = nodeStr[0];
                n2 = nodeStr[1];

                if(!n1.equals("") && !n2.equals("")){
                    if(!node.contains(n1)){
                        graph.addNode(n1);
                        node.add(n1);

                    }

                    if(!node.contains(n2)){
                        graph.addNode(n2);
                        node.add(n2);

                    }
                    // hasEdgeBetween sees either direction, so a-b after b-a is dropped.
                    if(!graph.getNode(n1).hasEdgeBetween(n2)){
                        graph.addEdge("edge"+i, n1, n2);
                        if(nodeStr.length>2){
                            graph.addAttribute(n1+"\t"+n2, Double.parseDouble(nodeStr[2]));
                            graph.addAttribute(n2+"\t"+n1, Double.parseDouble(nodeStr[2]));
                        }else{
                            graph.addAttribute(n1+"\t"+n2, 1.0);
                            graph.addAttribute(n2+"\t"+n1, 1.0);
                        }
                    }
                    
                }
                line = br.readLine();
                i++;

            }
        }

        int k=0;
        
        this.nodes = new NodeNet[graph.getNodeCount()];
        Double sumDegree;
        String str;
        // Nodes are numbered in order of first appearance in the file; each degree is the sum of
        // its edge weights.
        for(String n:node){
            NodeNet nodeNet=new NodeNet(n);
            sumDegree=0.0;
                Iterator neighboor = graph.getNode(n).getNeighborNodeIterator();
                // Walks the neighbour iterator once per edge, recording each neighbour with the
                // weight stored under n, TAB, neighbour.
                for(int j=0;j<graph.getNode(n).getDegree();j++){
                    str =neighboor.next().toString();
                    nodeNet.addNeighboor(str, (Double) graph.getAttribute(n+"\t"+str));
                    Double d=(Double) graph.getAttribute(n+"\t"+str);
                    sumDegree=sumDegree+d;
                }
                nodeNet.setDegree(sumDegree);
                this.nodes[k]=nodeNet;
                k++;
        }
        this.nEdge=0.0;
        for(String d :graph.getAttributeKeySet()){
            Double db=(Double)graph.getAttribute(d);
            this.nEdge=this.nEdge+db;
        }
        this.nEdge=this.nEdge/2;
        return graph;

    }
    
    /**
     * Returns the first group with that code, or null.
     */
    public FunctionalGroup searchFGroup(String groupCode){
        FunctionalGroup groupC = null;
        for(FunctionalGroup group:groupsF){
            if(group.getCode().equals(groupCode)){
                groupC=group;
                break;
            }
        }
        return groupC;
    }
    
    /**
     * Matches names ignoring case. When nothing matches, it prints an error and returns a new
     * NodeNet with an empty name rather than null.
     */
    public NodeNet searchNodes(String name){
        NodeNet nodeC=new NodeNet("");
        for(NodeNet node:this.nodes) {
            if (node.getName().equalsIgnoreCase(name)) {
                nodeC = node;
                break;
            }
        }
        
        if(nodeC.getName().equals("")){
            System.err.println("null C"+nodeC.getName());
        }
        
        return nodeC;
    }
    
    /**
     * Resets the module's group list, then adds every group of every member, so a group shared by
     * k members appears k times.
     */
    public void addFunctionalGroupsToModule(Module mod){
        mod.newArrayFG();
        for(String nodename:mod.getNodeNames()){
            
            for(FunctionalGroup group:this.searchNodes(nodename).getGroup()){
                mod.addToArrayFG(group);
            }
            
        }
        
    }
    /**
     * Appends the groups of one node without resetting the list.
     */
    public void addFunctionalGroupsToModule(Module mod,String node){
        
        for(FunctionalGroup group:this.searchNodes(node).getGroup()){
            mod.addToArrayFG(group);
        }
        
    }
    
    
}
