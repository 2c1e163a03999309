/*
 * Drives the iterative refinement of a clustering and keeps its history. The constructor builds a
 * random first clustering; each newIteration call copies the last accepted clustering, moves nodes
 * outside their module's best functional group into a mobile list, may form a new module from
 * those nodes, reinserts the rest where modularity gains most, then either reports convergence or
 * appends the result. The lists cluster, modularityList, intGO, densityClu and fitnessClu grow
 * together, one entry per accepted clustering, and newIteration reads entry i-1 of them. The
 * computeBest methods pick a final clustering by sorting that history.
 */
package it;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Objects;

import jxl.read.biff.BiffException;

/**
 * La classe {@code Iteration} gestisce la sequenza dei clustering prodotti
 * ad ogni iterazione e le relative misure di qualità.
  */

public class Iteration{
    /**
     * Accepted clusterings in order; the computeBest methods sort it in place, after which its
     * order no longer matches the parallel score lists.
     */
    ArrayList<ClusterizationPesi> cluster;
    ArrayList<Double> modularityList;
    ArrayList<Double> densityClu;
    ArrayList<Double> fitnessClu;
    /**
     * QGO per accepted clustering; entry 0 is fixed at 0.0 rather than the first clustering's
     * computed QGO.
     */
    ArrayList<Double> intGO;
    ArrayList<Integer> seedOrderMod;
    public Network net;
    /**
     * Mobile list of the current pass, replaced on every generateListaMobile call and drained by
     * assignToModule.
     */
    public ListaMobile listaM;
    int code;

    
    public Iteration(Network myNet) throws IOException, BiffException {
        this.cluster = new ArrayList<>();
        this.modularityList = new ArrayList<>();
        this.densityClu = new ArrayList<>();
        this.fitnessClu = new ArrayList<>();
        this.intGO = new ArrayList<>();
        this.seedOrderMod = new ArrayList<>();
        this.net = myNet;
        this.cluster.add(this.firstClusterization());
        
    }
    
    public ClusterizationPesi firstClusterization() throws IOException, BiffException {
        // Records 0.0 in intGO and 3.0 in fitnessClu for index 0, while the modularity and density
        // entries are the computed ones.
        ClusterizationPesi cluFirst = new ClusterizationPesi(this.net, this);
        cluFirst.readModulesRandom();
        cluFirst.computeDensityTot();
        cluFirst.computeModularity();
        cluFirst.computeQGO();
        intGO.add(0.0);
        fitnessClu.add(3.0);
        modularityList.add(cluFirst.getModularity());
        densityClu.add(cluFirst.getDensityClu());
        cluFirst.printClu();
        return cluFirst;
    }
    
    public int newIteration(int i, ClusterizationPesi clu) throws IOException, BiffException {
        
    	//comfronto il clustering che sto considerando con l'ultimo migliore clustering
    	//per modificare se necessario
        int flag1 = 0;
        // Starts from new copies of the last accepted clustering's modules, so the stored
        // clustering is not edited.
        clu.setModules(this.cluster.get(this.cluster.size()-1).getModules());
        //generare una lista mobile con i nodi che non appartengono al gruppo funzionale migliore del loro modulo
        this.generateListaMobile(clu, i);
        // A new module is tried only when the mobile list can reach minNodesGroup.
        if(this.listaM.sizeLM()>=this.net.minNodesGroup){
            ArrayList<NodeNet> nodeLM = new ArrayList<>();
            nodeLM.addAll(listaM.getNode());
            // The new module takes the next code after the existing ones and admits only mobile
            // nodes with at least one group.
            Module lM = new Module(clu.getModules().size(), this.net);
            nodeLM.stream().filter(n-> n.getGroup().size()>0).forEachOrdered(n->{
                    lM.addNodeModule(n.getName());
            });
            nodeLM.clear();
            if(lM.getNodeNames().size()>=this.net.minNodesGroup){
                // Its nodes leave the mobile list before assignToModule runs and before lM joins
                // the modules, so the remaining nodes are spread over existing modules only.
                lM.getNodeNames().forEach(n->{
                    listaM.removeNode(n);
                });
                this.assignToModule(clu);
                listaM.clearListaM();
                this.net.addFunctionalGroupsToModule(lM);
                lM.computeBestFunctionalGroup(clu, i);
                clu.getModules().add(lM);
            }else{
                this.assignToModule(clu);
            }
            // Rebuilding the mobile list re-evaluates every module, now including lM, and
            // renumbers them; any nodes it frees are reassigned.
            this.generateListaMobile(clu, i);
            if(listaM.sizeLM()>0){
                this.assignToModule(clu);
            }
        }else{
            this.assignToModule(clu);
        }
        clu.computeModularity();
        clu.computeQGO();
        clu.computeDensityTot();
        //calcolo la fitness di modularità di ogni modulo
        clu.getModules().forEach(mod ->{
            mod.computeSelection(mod.groupBest.get(0));
        }
        );
        // Example: a previous Q of 0.42000 and a new one of 0.42005 differ by 0.00005, inside the
        // band; with QGO also inside, the result is flagged and not appended. The check applies
        // only from i=3.
        if(i>2 && clu.getModularity()>modularityList.get(i-1)-0.0001 && clu.getModularity()<this.modularityList.get(i-1)+0.0001
            && clu.getQualityGO()>intGO.get(i-1)-0.0001 && clu.getQualityGO()<this.intGO.get(i-1)+0.0001){
            flag1=1;
            clu.printClu();
        }
        else{
            // A clustering is appended only if its modules hold exactly the network's node count.
            int sp = controlSumNodes(clu.getModules());
            if(sp==this.net.nodes.length){
                clu.printClu();
                this.cluster.add(clu);
                this.modularityList.add(clu.getModularity());
                this.intGO.add(clu.getQualityGO());
                this.densityClu.add(clu.getDensityClu());
                this.fitnessClu.add(clu.sumFitness());
            }else{
                System.err.println("Error: total node number!");
            }
        }
        
        return flag1;

    }  

    public ClusterizationPesi computeBestCluQualityGO() {
        // Sorts the history by QGO descending, keeps every clustering tied with the top QGO and
        // returns the one with the highest modularity among them. The NaN test works because
        // Double.equals treats NaN as equal to NaN; when a NaN is present the sort is skipped and
        // ties are taken against the unsorted head.
        if(!this.intGO.contains(Double.NaN)){
            // Returning 1 when o1 is lower puts higher QGO first; equal values return 0 and keep
            // their order.
            Collections.sort(this.cluster, (o1, o2) -> {
                int i=0;
                if (!o1.getQualityGO().equals(o2.getQualityGO())) {
                    if (o1.getQualityGO() < o2.getQualityGO()) {
                        i = 1;
                    }else {
                        i = -1;
                    }
                }
                return i;
            });
        }else{
            System.err.println("Error: Nan QGO!");
        }
        ArrayList<ClusterizationPesi> arrayBestGO = new ArrayList<>();
        // Objects.equals compares the boxed Doubles by value; the history is never empty, because
        // the constructor stores the first clustering.
        this.cluster.stream().filter(clu-> (Objects.equals(clu.getQualityGO(), cluster.get(0).getQualityGO()))).forEachOrdered(clu-> {
            arrayBestGO.add(clu);
        });
        
        Collections.sort(arrayBestGO, (o1, o2) -> {
            int i=0;
            if (!Objects.equals(o1.getModularity(), o2.getModularity())) {
                if (o1.getModularity() < o2.getModularity()) {
                    i = 1;
                }else {
                    i = -1;
                }
            }
            return i;
        });
        return arrayBestGO.get(0);
    }
    
    //restituisce il clustering con densità media più alta; a parità, quello con QGO più alto
    public ClusterizationPesi computeBestCluDensity() {
        // When both densities are NaN, the pair compares as equal; a single NaN sorts last.
        Collections.sort(this.cluster, (o1, o2) ->{
            int i=0;
            if (Double.isNaN(o1.getDensityClu()) && Double.isNaN(o2.getDensityClu())) {
                System.err.println("Error: Nan modules 1"+o1.getModules().size());
                System.err.println("Error: Nan modules 2"+o2.getModules().size());
            } else if (!Objects.equals(o1.getDensityClu(), o2.getDensityClu())) {
                if (Double.isNaN(o1.getDensityClu()) || o1.getDensityClu() < o2.getDensityClu()) {
                    i = 1;
                }else {
                    i = -1;
                }
            }
            return i;
        });
        ArrayList<ClusterizationPesi> arrayBestDensity = new ArrayList<>();
        // Ties on the top density, compared by Double value so NaN ties with NaN, are then ordered
        // by QGO descending.
        this.cluster.stream().filter(clu-> (Objects.equals(clu.getDensityClu(), cluster.get(0).getDensityClu()))).forEachOrdered(clu -> {
            arrayBestDensity.add(clu);
        });
        
        Collections.sort(arrayBestDensity, (o1, o2) -> {
            int i=0;
            if (!Objects.equals(o1.getQualityGO(), o2.getQualityGO())) {
                if (o1.getQualityGO() < o2.getQualityGO()) {
                    i = 1;
                }else {
                    i = -1;
                }
            }
            return i;
        });
        return arrayBestDensity.get(0);
    }
    
    
    //riassegno ogni nodo della lista mobile al modulo con il maggiore incremento di modularità
    public void assignToModule(ClusterizationPesi clu) {
        // Reinserts each mobile node into the module whose contribution rises most when the node
        // joins. Only modules with more than two nodes are candidates, and at least one must
        // exist, or get on the empty delta list fails. The module totals before and after must
        // differ by exactly the list's starting size.
        int sum = 0;
        for (Module sizeM : clu.getModules()) {
            sum += sizeM.getNodeNames().size();
        }
        int sizeLM = this.listaM.sizeLM();
        while(!this.listaM.isListaMEmpty()){
            // Names are copied first because removeNode shrinks the list during the inner loop.
            String[] nodeSet = new String[this.listaM.sizeLM()];
            for(int j=0;j<this.listaM.sizeLM();j++){
                nodeSet[j]=this.listaM.getNode().get(j).getName();
            }
            for(int k=0; k<nodeSet.length;k++){
                String nodeLM = nodeSet[k];
                this.listaM.removeNode(nodeLM);
                ArrayList<Double> delta = new ArrayList<>();
                Hashtable<Module, Double> moduleDelta = new Hashtable<>();
                // Each candidate's delta goes both into a list, sorted to find the maximum, and
                // into a map that identifies which module reached it.
                clu.getModules().stream().filter(mod1 -> (mod1.getNodeNames().size()>2)).forEachOrdered(mod1 -> {
                    if (!mod1.getNodeNames().contains(nodeLM)) {
                        Double d = this.computeDeltaModularity(mod1, nodeLM);
                        delta.add(d);
                        moduleDelta.put(mod1, d);
                    } else {
                        System.err.println("Error: node present in the module!");
                    }
                });
                Collections.sort(delta);
                // Among modules tied at the maximum, the first in Hashtable key order wins; with
                // deltas 0.01, 0.03 and 0.03, the node goes to whichever 0.03 module the key set
                // yields first.
                for (Module mod : moduleDelta.keySet()) {
                    if (delta.get(delta.size() - 1).equals(moduleDelta.get(mod))) {
                        mod.addNodeModule(nodeLM);
                        // Updates the module's functional groups for this node only.
                        this.net.addFunctionalGroupsToModule(mod, nodeLM);

                        break;
                    }
                }
            }
        }
        int totMod = 0;
        
        for (Module sizeM : clu.getModules()) {
            totMod += sizeM.getNodeNames().size();
        }
        if (sum != totMod - sizeLM) {
            System.err.println("Error: module reposition!");
        }
    }

    public void generateListaMobile(ClusterizationPesi cluNew, int index) throws IOException, BiffException {
        // Builds this pass's mobile list and reshapes each module around its best functional
        // group: nodes outside that group's gene set leave for the list, and group genes missing
        // from the module are pulled in, either from the list or from another module when
        // modularity favours it. Modules left below minNodesGroup are dissolved into the list, the
        // rest get their functional groups refreshed, and all modules are renumbered by position
        // with node codes updated to match.
        cluNew.getUsedGO().clear();
        this.listaM = new ListaMobile(this.net);
        int totNF = 0;
        for(Module mod: cluNew.getModules()){
            if(mod.getNodeNames().size()>=this.net.minNodesGroup){
                totNF=totNF+mod.getNodeNames().size();
            }
            else{
                System.err.println("Error: module too small!");
            }
        }
        totNF = totNF+this.listaM.sizeLM();
        // Shuffling the module order means the module that first claims a gene shared by several
        // best groups differs between runs.
        cluNew.sortModulesRandom();
        
        for(Module mod: cluNew.getModules()){
	            if(mod.getNodeNames().size()<this.net.minNodesGroup){
	                // Too-small modules and modules with no best group hand all their nodes to the
	                // mobile list.
	                mod.removeAllNodeModule(listaM);
	                continue;
	            }else{
	                mod.computeBestFunctionalGroup(cluNew, index);
	                if(!mod.groupBest.isEmpty()){
	                    cluNew.addGOused(mod.groupBest.get(0));
	                }else{
	                    mod.removeAllNodeModule(listaM);
	                    continue;
	                }
	            }
	            int modSize = mod.getNodeNames().size();
	            ArrayList<String> nodeFG = new ArrayList<>();
	            nodeFG.addAll(mod.groupBest.get(0).getGeneSet());
	            ArrayList<String> nodeRemove = new ArrayList<>();
	            nodeRemove.addAll(mod.getNodeNames());
	            nodeRemove.removeAll(nodeFG);
	            // Nodes already in the mobile list are skipped, so each node is added there once.
	            nodeRemove.stream().filter(str->(!this.listaM.isInListaM(str))).map(str -> {
	            	mod.removeNodeModule(str);
	            	return str;
	            }).forEachOrdered(str->{
	                this.listaM.addNode(str);
	            });
	            ArrayList<String> newNode = new ArrayList<>();
	            newNode.addAll(nodeFG);
	            newNode.removeAll(mod.getNodeNames());
	            for (String newN : newNode) {
	                if(this.listaM.isInListaM(newN)){
	                    this.listaM.removeNode(newN);
	                    mod.addNodeModule(newN);
	                    
	                }else{
	                    // The other module is found through the node's stored module code, so node
	                    // codes must agree with module codes.
	                    Module currentMod = cluNew.searchMod(this.net.searchNodes(newN).getModule());
	                    if(currentMod==null){
	                        System.err.println("Errore: Modulo non trovato");
	                    }else{
	                        // Modules of two nodes or fewer never give up a node here.
	                        if(currentMod.getNodeNames().size()<=2){
	                            continue;
	                        }
	                        else{
	                            // isModBestClusterModularity leaves the node in mod; a false
	                            // result moves it back.
	                            Boolean moveResult = isModBestClusterModularity(currentMod, mod, newN);
	                            if(!moveResult){
	                                mod.removeNodeModule(newN);
	                                currentMod.addNodeModule(newN);
	                            }else{
	                                continue;
	                            }
	                        }
	                    }
	                }
	            }
        
        }
        ArrayList<Module> newModules = new ArrayList<>();
        newModules.addAll(cluNew.getModules());
        int totNode = 0;
        //ciclo per il popolamento dei functional group
        totNode = newModules.stream().map(mod1 -> {
            if (mod1.getNodeNames().size() < this.net.minNodesGroup) {
                mod1.removeAllNodeModule(listaM);
                cluNew.getModules().remove(mod1);
            } else {
                this.net.addFunctionalGroupsToModule(mod1);
            }
            return mod1;
        }).map(mod1 -> mod1.getNodeNames().size()).reduce(totNode, Integer::sum);
        
        //rinumero i moduli e segnalo quelli con un solo nodo
        cluNew.getModules().stream().map(mod1 -> {
            // Codes become list positions 0..n-1 and every member node gets the same code, which
            // computeModularity and searchMod rely on.
            int codeMod = cluNew.getModules().indexOf(mod1);
            mod1.setCodeModule(codeMod);
            mod1.getNodeNames().forEach(n-> {
                this.net.searchNodes(n).setModule(codeMod);
            });
            return mod1;
        }).filter(mod1-> (mod1.getNodeNames().size()==1)).forEachOrdered(mod1 -> {
            System.err.println("Errore modulo con un solo nodo");
        });
    }
    
    public Boolean isModBestClusterModularity(Module currentMod, Module newMod, String newN){
        // Moves newN from currentMod into newMod and reports whether newMod's contribution gain
        // exceeds currentMod's loss; the move stays applied either way, so callers undo it on
        // false. The +1.0 offsets cancel in both differences. Example: currentMod going from 0.30
        // to 0.25 loses 0.05 and newMod going from 0.10 to 0.18 gains 0.08, so the result is true.
        Boolean isNewModBest = Boolean.FALSE;
        Double contrCurrentWith = (currentMod.computeContributeModularity() + 1.0);
        Double contrNewWithout = (newMod.computeContributeModularity() + 1.0);
        currentMod.removeNodeModule(newN);
        newMod.addNodeModule(newN);
        Double contrCurrentWithout = (currentMod.computeContributeModularity() + 1.0);
        Double contrNewWith = (newMod.computeContributeModularity() + 1.0);
        Double lossCurrent = contrCurrentWith-contrCurrentWithout;
        Double gainNew = contrNewWith-contrNewWithout;
        if(gainNew>lossCurrent){
            isNewModBest = Boolean.TRUE; 
        }
        return isNewModBest;
    }

    public Double computeDeltaModularity(Module mod, String node) {
        // Contribution of mod with the node minus without it, leaving membership as it was: an
        // absent node is added and then removed, a present one removed and then re-added. Example:
        // 0.22 with and 0.19 without gives 0.03.
        int flag = 0;
        if (!mod.getNodeNames().contains(node)) {
            mod.addNodeModule(node);
            flag = 1;
        }
        Double contrWith = (mod.computeContributeModularity() + 1.0);
        mod.removeNodeModule(node);
        Double contrWithout = (mod.computeContributeModularity() + 1.0);
        Double delta = contrWith-contrWithout;
        
        if (flag == 0) {
            mod.addNodeModule(node);
        }
        return delta;
    }
    
    //computare la somma dei nodi
    public int controlSumNodes(ArrayList<Module> modules) {
    	// Unlike the ClusterizationPesi method, only sums and changes no field.
    	int sum = 0;
        for (Module sizeM : modules) {
            sum = sum + sizeM.getNodeNames().size();
        }
        return sum;
    }

}
