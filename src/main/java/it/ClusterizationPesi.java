/*
 * Holds one clustering of the network as a list of modules and computes its quality scores:
 * modularity from node module codes and edge weights, QGO from each module's best functional
 * group, mean module density and mean module fitness. A clustering is filled either by
 * readModulesRandom, which shuffles the network's nodes and cuts them into blocks, or by
 * setModules, which copies another clustering's membership into new modules. The compute methods
 * store their results in fields read by the getters and printClu, so they must run before those
 * are read; computeModularity and computeQGO also refresh totNodi through controlSumNodes.
 */
package it;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import jxl.read.biff.BiffException;

public class ClusterizationPesi{
    private ArrayList<Module> modules;
    private Double modularity;
    private Double QGO;
    private Double densityClu;
    private ArrayList<FunctionalGroup> usedGO; //functional groups usati durante il clustering
    /**
     * Seeds of the shuffles done by sortModulesRandom, appended in call order.
     */
    private ArrayList<Long> seeds;
    /**
     * Seed of the node shuffle in readModulesRandom; null until that method runs.
     */
    private Long initSeed;
    public Network net;
    public Iteration iter;
    /**
     * Denominator of QGO, taken once from the network at construction.
     */
    private Double totNGO;
    /**
     * Starts as the network's node count and is overwritten with the summed module sizes whenever
     * controlSumNodes runs.
     */
    public int totNodi;
    
    public ClusterizationPesi(Network net, Iteration iter) throws IOException, BiffException {
        this.net = net;
        this.iter = iter;
        this.modules = new ArrayList<Module>();
        totNodi = net.nodes.length;
        totNGO = net.computeNodeGO();
        usedGO = new ArrayList<>();
        seeds = new ArrayList<>();
    }
    
    public double sumFitness(){
        // Mean over modules of getSelection; with no modules the division is 0.0 by 0 and yields
        // NaN.
        double sumF = 0;
        for (Module mod: modules){
            sumF+=mod.getSelection();
        }
        sumF = sumF/modules.size();
        return sumF;
    }
    
    //computare la somma dei nodi
    public int controlSumNodes() {
    	// Besides returning the total, overwrites totNodi, so totNodi reflects the last call
    	// rather than the network size.
    	int sum = 0;
        for (Module sizeM : this.modules) {
            sum = sum + sizeM.getNodeNames().size();
        }
        this.totNodi = sum;
        return sum;
    }
    
    public Double getTotNodeGF() {
        return this.totNGO;
    }
    
    public Double getModularity() {
    	return this.modularity;
    }
    
    public Double getQualityGO() {
        return this.QGO;
    }
    
    public Double getDensityClu(){
        return this.densityClu;
    }
    
    public ArrayList<Module> getModules() {
        return this.modules;
    }
    
    public void setModules(ArrayList<Module> modulesNew){
        // Rebuilds the module list from another clustering's membership: each source module
        // becomes a new Module numbered by its position and holding the same node names, so the
        // source list and its Module objects are not reused. A total differing from the network's
        // node count is only reported and the copy still proceeds; no functional groups are added
        // here.
        this.modules = new ArrayList<>();
        int sum = 0;
        for (Module sizeM: modulesNew){
            sum = sum+(sizeM.getNodeNames().size());
        }
        if (sum!=this.net.nodes.length){
            System.err.println("Error: total nodes not correct!");
        }
        int i=0;
        for (Module mod: modulesNew){
            Module modNew = new Module(i, net);
            mod.getNodeNames().forEach(node -> {
                modNew.addNodeModule(node);
            });
            this.modules.add(modNew);
            i++;
        }
        this.controlSumNodes();
    }
    
    //shuffle per riordinare in modo casuale i moduli
    public ArrayList<Module> sortModulesRandom() {
    	//shuffle method
        Random rnd = new Random();
        // Seeds from the clock and logs the seed in seeds so the shuffle order can be traced
        // afterwards.
        long rgenseed = System.currentTimeMillis();
        rnd.setSeed(rgenseed);
        seeds.add(rgenseed);
        // Fisher-Yates shuffle: each position from the end swaps with a random index in 0..i; with
        // 4 modules, i runs 3, 2, 1.
        for (int i = this.modules.size() - 1; i > 0; i--)
        {
          int index = rnd.nextInt(i + 1);
          Module a = this.modules.get(index);
          this.modules.set(index, this.modules.get(i));
          this.modules.set(i, a);
        }
        this.controlSumNodes();
        return this.modules;
    }
    
    
    //ordino i moduli in base al contributo alla modularità, dal maggiore al minore
    public ArrayList<Module> sortModules() {
    	
        // Each comparison recomputes both modules' contributions and caches them with
        // setContrModularity, so with two or more modules every cached value is fresh after
        // sorting.
        Collections.sort(this.modules, new Comparator<Module>() {
        	@Override
        	public int compare(Module m1, Module m2) {
        		Double f1 = m1.computeContributeModularity();
        		m1.setContrModularity(f1);
        		Double f2 = m2.computeContributeModularity();
        		m2.setContrModularity(f2);
        		return f1.compareTo(f2);
        	}
        });	
        this.controlSumNodes();
        // The comparator sorts ascending; reversing puts the highest contribution first.
        Collections.reverse(this.modules);
        return this.modules;
    }
    
    //aggiungere un go utilizzato durante il clustering
    public void addGOused(FunctionalGroup GO){
        usedGO.add(GO);
    }
    
    //restiuisce i functional groups usati nella clusterizzazione
    public ArrayList<FunctionalGroup> getUsedGO(){
        return this.usedGO;
    }
    
    //restituisce i semi usati per i rimescolamenti dei moduli
    public ArrayList<Long> getSeeds(){
        return this.seeds;
    }
    
    public Long getInitSeed(){
        return this.initSeed;
    }
    
    //creo una partizione iniziale casuale dei nodi in moduli di circa sqrt(n) nodi
    public ArrayList<Module> readModulesRandom() throws IOException, BiffException {
        this.modules = new ArrayList<>();
        double rad = Math.sqrt(net.nodes.length);
        // Worked example with 30 nodes: the square root is about 5.477, its floor 5.0 prints as
        // "5.0", dropping the last two characters leaves "5", so blocks hold 5 nodes.
        String s = Double.toString(Math.floor(rad));
        s = s.substring(0, s.length() - 2);
        int num = Integer.valueOf(s);
        long rgenseed = System.currentTimeMillis();
        Random rnd = new Random();
        rnd.setSeed(rgenseed);
        this.initSeed = rgenseed;
        // Shuffles the network's own node array in place, so the node order changes for every user
        // of net.nodes, including the loops of computeModularity.
        for (int i = this.net.nodes.length - 1; i > 0; i--)
          {
            int index = rnd.nextInt(i + 1);
            NodeNet a = this.net.nodes[index];
            this.net.nodes[index] = this.net.nodes[i];
            this.net.nodes[i] = a;
          }
        // Block size is raised to at least minNodesGroup.
        if(num<this.net.minNodesGroup){
            num=this.net.minNodesGroup;
        }
        int j=0;
        int i=0;
        // Full blocks are cut only while two blocks' worth of nodes remain, so the last module
        // gets between num and 2*num-1 nodes when there are at least num nodes. For 30 nodes and
        // num 5, blocks start at 0, 5, 10, 15 and 20; at j=25 only 5 remain, fewer than 10, so the
        // final module holds those 5.
        while(this.net.nodes.length-j>=2*num){
            Module mod = new Module(i, this.net);
            for(int g=0; g<num ;g++){
            	mod.addNodeModule(this.net.nodes[j].getName());
                j++;
            }
            this.net.addFunctionalGroupsToModule(mod);
            Collections.sort(mod.getNodeNames(), String.CASE_INSENSITIVE_ORDER);
            this.modules.add(mod);
            Collections.sort(mod.getNodeNames(), String.CASE_INSENSITIVE_ORDER);
            i++;
        }
        // The final module is always created; when fewer than 2*num nodes exist at the start it
        // holds all of them.
        Module mod = new Module(i, this.net);
        for(int h=j; h<this.net.nodes.length; h++){
        	mod.addNodeModule(this.net.nodes[h].getName());
        }
        this.net.addFunctionalGroupsToModule(mod);
        Collections.sort(mod.getNodeNames(), String.CASE_INSENSITIVE_ORDER);
        this.modules.add(mod);
        this.controlSumNodes();
        return this.modules;
    }
    
    
    //funzione per il calcolo del qualit Gene Ontology(QGO) relativo al clustering 
    public void computeQGO(){
        // Adds, for each module with at least minNodesGroup nodes and a best functional group, the
        // count stored in uniqueFGInt under that group's code, and divides the total by totNGO. It
        // reads groupBest, so best groups must be computed first; a count above the group's
        // in-module gene set size is reported but still added.
        Double sumInt = 0.0;
        Double sumParz = 0.0;
        for (Module mod: modules){
        	if(mod.getNodeNames().size()>=net.minNodesGroup) {
        		if(mod.groupBest.size()!=0){
        			sumParz=mod.uniqueFGInt.get(mod.groupBest.get(0).code).doubleValue();
        			if(sumParz>mod.groupBest.get(0).getGeneSet().size()) {
        				System.err.println("Error: QGO computation!");
        			}
        			sumInt = sumInt + sumParz;
        		
        		}else{
        			continue;
        		}
        	}
        }
        // With totNGO zero, the double division gives NaN or infinity.
        this.QGO = sumInt/totNGO;
        this.controlSumNodes();
    }
    
    
    //calcolo della modularità del clustering 
    public void computeModularity(){
        // Newman modularity: over all ordered node pairs in the same module, self pairs included,
        // sums weight minus degree_i*degree_j/(2m), then scales by 1/(2m), with m as nEdge.
        // Membership comes from each node's module code, not from the modules list, so node codes
        // must match the current modules. For example, nodes of degree 2 and 3 with m=10 subtract
        // 6/20=0.3 per ordered pair. Cost is quadratic in the node count.
        Double sum = 0.0;
        Double numberNodes = (double) this.net.nodes.length;
        Double modFactor = 1.0 / (2.0 * this.net.nEdge);
        for (int i = 0; i < numberNodes; i++) {
            for (int j = 0; j < numberNodes; j++) {
                NodeNet ni = this.net.nodes[i];
                NodeNet nj = this.net.nodes[j];
                
                if (ni.getModule() == nj.getModule()) {
                	
                    if (ni.getNeighboor().containsKey(nj.getName())) {
                    	
                        // The weight attribute is keyed by the two names joined by a tab,
                        // in ni-then-nj order.
                        Double weight = this.net.graphStream.getAttribute(ni.getName() + "\t" + nj.getName());
                        
                        sum = sum + (weight - ni.getDegree() * nj.getDegree() / (2.0 * this.net.nEdge));
                    }
                    else {
                        // Non-adjacent pairs in the same module contribute only the negative
                        // expected term.
                        sum = sum + (0 - ni.getDegree() * nj.getDegree() / (2.0 * this.net.nEdge));	
                    }
                  }
            }
        }
        this.modularity = (modFactor * sum);
        this.controlSumNodes();
    }

        
    public void printClu(){
        System.out.println("Q: " + this.modularity);
        System.out.println("QGO: " + QGO);
        System.out.println("Cluster Mean Density: " + this.densityClu);
    }
    
    public void computeDensityTot(){
        // Mean of the module densities; an empty list gives 0.0 by 0, a NaN that is reported and
        // still stored.
        Double sum = 0.0;
        for (Module mod: this.modules){
            sum = sum + mod.computeDensityMod();
        }
        this.densityClu = sum/this.modules.size();
        if(Double.isNaN(this.densityClu)){
        	System.err.println("Density tot NaN");
        }
    }
    
    //per cercare un modulo nel clustering dato un codice associato al modulo 
    public Module searchMod(int code){
        // Linear scan returning the first module whose code matches, or null when none does; codes
        // are renumbered by list position in Iteration.generateListaMobile.
        Module m = null;
        for (Module mod: this.modules){
            if(mod.getCodeModule()==code){
                m = mod;
                break;
            }
        }
        return m;
    }
    
}
