package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for generating k-combinations
 */
public class Combinations {
	
	private int n, k, total, index;
    private Map<Integer, int[]> combinations = new HashMap<Integer, int[]>();
    
    public int getTotal() {
    	return total;
    }
    
    public int getN() {
    	return n;
    }
    
    public int getK() {
    	return k;
    }
    
    public int[] getCombination(int i) {
    	return combinations.get(i);
    }
    
    public Collection<int[]> getAllCombinations() {
    	return combinations.values();
    }
    
    // n is the size of the original set
    // k is the size of the subset
    
    public Combinations(int n, int k) {
    	this.n = n;
        this.k = k;
        this.index = 0;        
        
        int net = 1;
        int ncr = 1;
        
        // find total number of possible combinations (nCk)
        // without actually generating them
        for(int i = n; i > (n-k); i--) {        	
        	ncr *= i;        	
        	ncr /= net++;
        }
        
        total = ncr;
        int[] combination = new int[k];
        
        int[] orig = new int[n];
        for(int i = 0; i < n; i++)
            orig[i] = i;
        generate(0, combination, orig, n);
    }
    
    // used to generate each combination
    
    private void generate(int index, int[] combination, int[] orig, int n) {
        int k = this.k;
        
        if(n < k - index)
            return;
        if(index == k) {
            int[] newCombination = new int[k];
            
            combinations.put(this.index, newCombination);
            
            for(int i = 0; i < k; i++)
                newCombination[i] = combination[i] + 1;            
            this.index++;            
            return;            
        }        

        for(int i = 0; i < n; i++) {
            combination[index] = orig[i];            
            int[] newOrig = new int[this.n];            
            int idx = 0;
            for(int j = i+1; j < n; j++) {
                newOrig[idx] = orig[j];
                idx++;
            }            
            generate(index + 1, combination, newOrig, n - i - 1);
        }
    }
    
    // test driver
    
    public static void main(String[] args) {
    	int n = 8, k = 5;    
        Combinations c = new Combinations(n, k);
        
        for(int cnt = 0; cnt < c.getTotal(); cnt++) {        	
        	int[] combination = c.getCombination(cnt);
        	System.out.print("");
            for(int i = 0; i < c.getK(); i++) {
                System.out.print(combination[i]);
                if(i < c.getK() - 1)
                    System.out.print(STRINGS[0]);
            }
            System.out.println(STRINGS[1]);
        }
        System.out.println("\n");
    }

	private static final String[] STRINGS;

	static {
		// decodes the string table from a packed blob
		String[] strings = new String[2];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char chunkLength = '\u0002';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int idx = 0;
			do {
				int mask;
				switch (idx % 7) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 66;
					break;
				case 5:
					mask = 25;
					break;
				default:
					mask = 59;
					break;
				}
				chars[idx] = (char) (chars[idx] ^ (46 ^ mask));
				idx++;
			} while (idx < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			break;
		}
		STRINGS = strings;
	}
}
