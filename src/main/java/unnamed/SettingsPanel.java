/*
 * Builds a MigLayout form of five labelled spinners, each seeded from a static field of
 * Environment, plus a save button. Its listener reads all five spinners back and writes them into
 * those same fields, so editing a spinner changes nothing until save is pressed. Label texts come
 * from Messages2 lookups, and layout constraints come from the strings table filled in the static
 * initializer.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public SettingsPanel() {
        setLayout(new MigLayout("",  
                strings[18],
                strings[6]));

        JLabel minBlocksLabel = new JLabel(Messages2.get(strings[17]));
        // SpinnerNumberModel throws IllegalArgumentException if the initial value lies outside its
        // bounds, so Environment.minBlocks must be within 3 to 10 when the panel is built.
        SpinnerNumberModel model1 = new SpinnerNumberModel(Environment.minBlocks, 3, 10, 1);
        JSpinner minBlocks = new JSpinner();
        minBlocks.setModel(model1);
        
        this.add(minBlocksLabel, strings[13]);
        this.add(minBlocks, strings[2]);
        
        JLabel pLabel = new JLabel(Messages2.get(strings[4]));
        // Built from doubles, this model holds Double values, which the save listener's (double)
        // cast unboxes.
        SpinnerNumberModel model2 = new SpinnerNumberModel(Environment.pValue, 0.05, 1.0, 0.05d);
        JSpinner spinner2 = new JSpinner();
        spinner2.setModel(model2);
        
        this.add(pLabel, strings[5]);
        this.add(spinner2, strings[16]);
        
        JLabel kaLabel = new JLabel(Messages2.get(strings[9]));
        JSpinner jSpinner2 = new JSpinner();
        jSpinner2.setModel(new SpinnerNumberModel(Environment.kaValue, 0.1, 1.0, 0.05d));
        
        this.add(kaLabel, strings[7]);
        this.add(jSpinner2, strings[15]);

        JLabel minSegmentSizeLabel = new JLabel(Messages2.get(strings[0]));
        JSpinner minSegmentSize = new JSpinner();
        minSegmentSize.setModel(new SpinnerNumberModel(Environment.minSegmentSize, 1, 50, 1));
        
        this.add(minSegmentSizeLabel, strings[8]);
        this.add(minSegmentSize, strings[14]);

        JLabel inverseProbDigit = new JLabel(Messages2.get(strings[12]));
        JSpinner inverseProbDigitSpinner = new JSpinner();
        // The spinner shows the probability times 1000, so 0.0025 appears as 2.5. The bounds 0 to
        // 10 in steps of 0.5 therefore cover probabilities 0 to 0.01 in steps of 0.0005.
        double prb = Environment.probability * 1000.0;
        inverseProbDigitSpinner.setModel(
        		new SpinnerNumberModel(prb, 
        				0.0, 10.0, 0.5));
        
        this.add(inverseProbDigit, strings[10]);
        this.add(inverseProbDigitSpinner, strings[3]);
        
        JButton save = new JButton(Messages2.get(strings[11]));
        // The spinners are read only when save is pressed, and every value is written into
        // Environment in the same handler.
        save.addActionListener(e -> {
	        int k = (int) minBlocks.getValue();
	        double P = (double) spinner2.getValue();
	        double ka = (double) jSpinner2.getValue();
	        int m = (int) minSegmentSize.getValue();
	        double prob = (double) inverseProbDigitSpinner.getValue();
	        
	    	// update the settings
	    	Environment.minBlocks = k;
	    	// The double spinner values are narrowed to float when stored.
	    	Environment.pValue = (float) P;
	    	Environment.kaValue = (float) ka;
	    	// Undoes the scaling applied above, so a spinner value of 2.5 stores 0.0025.
	    	Environment.probability = (float) (prob / 1000.0);
	    	Environment.minSegmentSize = m;
    	});
        
        this.add(save, strings[1]);
    }
    
    /**
     * Holds the message keys and layout constraints used by the constructor, filled once by the
     * static initializer.
     */
    private static final String[] strings;
    static {
    	String[] ss = new String[19];
    	int i = 0;
    	// first block: each chunk is preceded by its length
    	String data = "";
    	int dataLength = data.length();
    	// The char literal serves as a number: the length of the first chunk. Each later length is
    	// read from the character just before its chunk.
    	int chunkLength = '3';
    	int position = -1;
    	// Each pass steps over the length character, takes chunkLength characters, moves past
    	// them, and stops once the position reaches the end of data.
    	while (true) {
    		position++;
    		ss[i++] = decrypt(data.substring(position, position + chunkLength), 118);
    		position += chunkLength;
    		if (position >= dataLength)
    			break;
    		chunkLength = data.charAt(position);
    	}
    	// second block, decoded with another key
    	data = "";
    	dataLength = data.length();
    	chunkLength = '5';
    	position = -1;
    	while (true) {
    		position++;
    		ss[i++] = decrypt(data.substring(position, position + chunkLength), 95);
    		position += chunkLength;
    		if (position >= dataLength)
    			break;
    		chunkLength = data.charAt(position);
    	}
    	strings = ss;
    }

    /**
     * XORs each character with key combined with a mask that cycles by index modulo 7, then
     * interns the result.
     */
    private static String decrypt(String chunk, int key) {
    	char[] chars = chunk.toCharArray();
    	int index = 0;
    	do {
    		int mask;
    		switch (index % 7) {
    		case 0:
    			mask = 71;
    			break;
    		case 1:
    			mask = 103;
    			break;
    		case 2:
    			mask = 77;
    			break;
    		case 3:
    			mask = 63;
    			break;
    		case 4:
    			mask = 80;
    			break;
    		case 5:
    			mask = 3;
    			break;
    		default:
    			mask = 47;
    			break;
    		}
    		chars[index] = (char) (chars[index] ^ (key ^ mask));
    		index++;
    	} while (index < chars.length);
    	return new String(chars).intern();
    }
}
