/*
 * Holds the nodes currently detached from every module as the network's NodeNet objects, looked up
 * by name. Adding a node also sets its module code to -1, and adding does not check for
 * duplicates; membership tests and removal match the looked-up objects.
 */
package it;

import java.util.ArrayList;

public class ListaMobile {
    private ArrayList<NodeNet> node;
    private Network net;
    
    public ListaMobile(Network net){
        this.net = net;
        this.node = new ArrayList<>();
    }
    
    public String getCodeNode(NodeNet nod){
        return nod.getName();
    }
    
    public ArrayList<NodeNet> getNode(){
        return this.node;
    }
    
    public Boolean isListaMEmpty(){
        return this.node.isEmpty();
    }
    
    public void removeNode(String strN){
        this.node.remove(this.net.searchNodes(strN));
    }
    
    public void addNode(String strN){
        this.node.add(this.net.searchNodes(strN));
        this.net.searchNodes(strN).setModule(-1);
    }
    
    public Boolean isInListaM(String strN){
        return this.node.contains(this.net.searchNodes(strN));
    }
    
    public ArrayList<String> getNodename(){
        ArrayList<String> nodeN = new ArrayList<>();
        for(NodeNet nod: this.node){
            nodeN.add(nod.getName());
        }
        return nodeN;
    }
    
    public int sizeLM(){
        return node.size();
    }
    
    public void clearListaM(){
        this.node.clear();
    }
}
