package it;

import java.util.ArrayList;

/**
 * La classe {@code FunctionalGroup} rappresenta un gruppo funzionale (GO).
 * Contiene l'insieme totale dei geni associati, l'insieme dei geni nel modulo
 * del clustering, la descrizione ed il contributo del GO alla modularità.
 */

public class FunctionalGroup {
    
    /**
     * The code is final and serves as the group's key, for example in uniqueFGInt.
     */
    final String code;
    private ArrayList<String> geneSetTotal; //insieme totale dei geni associati al go
    private ArrayList<String> geneSet; //insieme dei geni associati al go nel modulo del clustering
    private double pvalue;
    String description; //descrizione del functional go
    public Double contrModul; //contributo del go alla modularità del clustering
    Network net;
    
    //costruttore di functionalGroup
    public FunctionalGroup(String code, String descr, Network net) {
        this.net = net;
        this.code = code;
        this.description = descr;
        this.geneSet = new ArrayList<>();
        this.geneSetTotal = new ArrayList<>();
    }
    
    //funzione per restituire la descrizione del functional group 
    public String getDescription() {
        return this.description;
    }
    
    //funzione per aggiungere un gene all'insieme totale dei geni del FG
    public void addGeneTotal(String gene) {
        // The contains check keeps the list free of duplicates, at a linear cost per add.
        if (!this.geneSetTotal.contains(gene)) {
            this.geneSetTotal.add(gene);
        }
    }
    
    //funzione per aggiungere un gene alla lista di geni associati al FG
    public void addGene(String gene) {
        if (!this.geneSet.contains(gene))
            this.geneSet.add(gene);
    }
    
    //funzione per aggiungere una descrizione a quella del functional group 
    public void addDescription(String descrNew) {
        // Each new description is appended after "; ".
        this.description = this.description + "; " + descrNew;
    }
    
    //funzione per settare il contributo alla modularità
    public void setContrMod(Double contr) {
        this.contrModul = contr;
    }
    
    //funzione che retistuisce il codice del functional group  
    public String getCode(){
        return this.code;
    }
    
    //funzione che restituisce l'insieme dei componenti del modulo associati al FG 
    public ArrayList<String> getGeneSet(){
        return this.geneSet;
    }
    
    //funzione che restituisce l'insieme totale dei componenti della rete associati al FG 
    public ArrayList<String> getGeneSetTotal(){
        return this.geneSetTotal;
    }
    
    public double getPvalue(){
        return this.pvalue;
    }
    
    /**
     * Stores the given list itself, so later changes by the caller show up here.
     */
    public void setGeneSet(ArrayList<String> geneSet) {
        this.geneSet = geneSet;
    }
    
    public void setPvalue(double pvalue) {
       this.pvalue = pvalue;
    }
    
    //funzione che calcola il contributo del FG alla modularità del clustering
    public void addContrModularity() {
        Module modCandidate = new Module(net);
        for (String node: geneSet){
            modCandidate.addNodeModule(node);
        }
        this.contrModul = modCandidate.computeContributeModularity();
        if(Double.isNaN(this.contrModul)){
            System.err.println("Contrinuto NaN alla modularit\u00c3\u00a0 del GF "+this.code);
        }
    }

}
