/*
 * Holds the per-node data used by clustering: name, neighbour weights, weighted degree, functional
 * groups and module code. Network fills these in; the four JavaFX Node overrides at the end return
 * false or null and supply no geometry or peer.
 */
package it;

import com.sun.javafx.geom.BaseBounds;
import com.sun.javafx.geom.transform.BaseTransform;
import com.sun.javafx.jmx.MXNodeAlgorithm;
import com.sun.javafx.jmx.MXNodeAlgorithmContext;
import com.sun.javafx.sg.prism.NGNode;

import java.util.ArrayList;
import java.util.HashMap;

import javafx.scene.Node;

public class NodeNet extends Node{
    
    private String name;
    /**
     * Functional groups containing this node; readFunctionalGroup adds only groups that passed the
     * size filter.
     */
    public ArrayList<FunctionalGroup> groupTot;
    /**
     * Weighted degree; null until readNode calls setDegree.
     */
    private Double degree;
    /**
     * Maps neighbour name to edge weight, as read from the edge file.
     */
    private HashMap<String,Double> neighboor;
    /**
     * Module code written by Module; 0 until set.
     */
    private int module;
    
    public NodeNet(String name){
        this.name=name;
        groupTot=new ArrayList<>();
        neighboor=new HashMap<>();
        
    }
    
    public HashMap<String,Double> getNeighboor(){
        return neighboor;
    }

    public void addNeighboor(String node, Double weight){
        neighboor.put(node,weight);
    }
    
    
    public ArrayList<FunctionalGroup> getGroup(){
        return groupTot;
        
    }
    
    public void addGroup(FunctionalGroup group){
        groupTot.add(group);
    }
    
    public void removeGroup(FunctionalGroup group){
        groupTot.remove(group);
    }
    
    public String getName(){
        return name;
    }
    public Double getDegree(){
        return degree;
    }
    public int getModule(){
        return module;
    }
    public void setDegree(Double degree){
        this.degree=degree;
    }
    public void setModule(int mod){
        this.module=mod;
    }
    
    @Override
    protected boolean impl_computeContains(double localX, double localY) {
        return false;
        
    }
    
    @Override
    public BaseBounds impl_computeGeomBounds(BaseBounds bounds, BaseTransform tx) {
        return null;
        
    }
    @Override
    protected NGNode impl_createPeer() {
        return null;
        
    }
    @Override
    public Object impl_processMXNode(MXNodeAlgorithm alg, MXNodeAlgorithmContext ctx) {
        return null;
        
    }
    
}
