/*
 * Reads the parameter file by line position, taking the value after the tab: edge file, functional
 * group file, result directory, then minimum and maximum group size. N_generation is not read and
 * is always 400.
 */
package it;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ReadParameters {
    public String pathEdge;
    public String pathFG;
    public String pathRes;
    public int min;
    public int max;
    public int N_generation;
    
    
    
    public ReadParameters(String path) throws IOException{
        this.readFileParam(path);
        
    }
    
    private void readFileParam(String path) throws FileNotFoundException, IOException{
        String line;
        String[] node;
        ArrayList<String> param;
        int i;
        
        param= new ArrayList<>();
        i=0;
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            line = br.readLine();
            while (line != null) {
                node=line.split("\t");
                // A line without exactly two fields still records an empty value, so later lines
                // keep their positions.
                if(node.length==2){
                    
                    param.add(node[1].trim());
                }else{
                    // Only the first three lines print this warning; the size lines fall back to
                    // defaults below.
                    if(i==0 || i==1 || i==2){
                        System.err.println("Error: Param file isn't complete! See Example or User manual!");
                    }
                    param.add("");
                }
                line = br.readLine();
                
                i++;
            }
        }
        // Fewer than five lines make one of these get calls throw IndexOutOfBoundsException.
        if(!param.get(0).equals("")){
            this.pathEdge=param.get(0);
            
        }else{
            System.err.println("Error: Edge file path misses! See Example or User manual!");
        }
        if(!param.get(1).equals("")){
            this.pathFG=param.get(1);
            
        }else{
            System.err.println("Error: GO file path misses! See Example or User manual!");
            
        }
        if(!param.get(2).equals("")){
            this.pathRes=param.get(2);
            
        }else{
            System.err.println("Error: Result directory path misses! See Example or User manual!");
            
        }
        // Both sizes must be present, or both defaults apply; a non-numeric value makes parseInt
        // throw NumberFormatException.
        if(!param.get(3).equals("") && !param.get(4).equals("")){
            this.min=Integer.parseInt(param.get(3));
            this.max=Integer.parseInt(param.get(4));
            
        }else{
            System.err.println("Parameters miss! Default values are: minSize=2, maxSize=100");
            this.min=2;
            this.max=100;
        }
        this.N_generation=400;
        
    }
}
