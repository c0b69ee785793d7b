/*
 * Builds the readable text for a detection status notification and dispatches such messages.
 * describe joins a header, a phase part and an outcome part, adding the value and threshold only
 * for an ongoing run where they are set, and appending the detail text on request. sendFailure and
 * sendSuccess fill a message with phase DETECT and an outcome, wrap it in a Notification and hand
 * it to NotificationDispatcher. All text pieces come from a string table built once when the class
 * loads.
 */
package unnamed;

/**
 * Message for sending information about current detection status or its result
 */
public class DetectStatusMessage extends BaseMessage {
    
	/**
	 * Stays 0 unless setValue is called, so failure messages never carry one.
	 */
	private double value;
	
	public DetectStatusMessage(DetectionTarget target) {
	    super(target);
    }
	    
	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public String describe(boolean includeDetails) {
		
		String s = "";
		
		s = s + new Messages(STRINGS[5]).toString();
		
		// Phases other than DETECT and TEXTURING add no phase text.
		switch(phase) {
		case DETECT:
		s = s + new Messages(STRINGS[15]).toString();
			break;
		case TEXTURING:
			s = s + new Messages(STRINGS[14]).toString();
		}
		
		String result = null;
		switch(outcome) {
		case ONGOING:
			result = s + new Messages(STRINGS[1]).toString();
			
			// A value of exactly 0 counts as not set and is not printed.
			if(value != 0)
				result = result + STRINGS[2] + STRINGS[3] + String.format(STRINGS[10], value) + STRINGS[13];
			
			// The cast truncates, so a threshold of 2.9 is shown as 2.
			if(threshold > 0)
				result = result + STRINGS[8] + (int)(threshold) + STRINGS[16];
			break;
				
		case DONE_SUCCESS:
			result = s + new Messages(STRINGS[12]).toString() + STRINGS[4] + STRINGS[0] + String.format(STRINGS[7], value) + STRINGS[9];
			break;
			
		case DONE_FAIL:
			result = s + new Messages(STRINGS[6]).toString() + "";
			break;
		}
		
		if(includeDetails && text != null)
			result = result + STRINGS[11] + text;
		
	    return result;
    }
	
	// send methods

	public static void sendFailure(DetectionTarget target) {
		DetectStatusMessage message = new DetectStatusMessage(target);
		message.setPhase(Phase.DETECT);
		message.setOutcome(RunOutcome.DONE_FAIL);		
    	Notification n = new Notification(message);
    	NotificationDispatcher.dispatch(n);
	}

	public static void sendSuccess(DetectionTarget target, double position) {
		DetectStatusMessage message = new DetectStatusMessage(target);
		message.setPhase(Phase.DETECT);
		message.setOutcome(RunOutcome.DONE_SUCCESS);
		message.setValue(position);
		Notification n = new Notification(message);
    	NotificationDispatcher.dispatch(n);
	}
	
	@Override
	public int kind() {
	    // A fixed code for this message type; PropagationStatusMessage returns 1.
	    return 3;
	}
	
	private static final String[] STRINGS;

	static {
		// decodes the string table from two packed blobs
		String[] strings = new String[17];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char chunkLength = '\t';
		int pos = -1;
		int key = 35;
		boolean lastBlob = false;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int idx = 0;
			do {
				int mask;
				switch (idx % 7) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 61;
					break;
				case 5:
					mask = 58;
					break;
				default:
					mask = 32;
					break;
				}
				// Each char is XORed with key ^ mask, where mask cycles through seven constants by
				// index.
				chars[idx] = (char) (chars[idx] ^ (key ^ mask));
				idx++;
			} while (idx < chars.length);
			strings[count++] = new String(chars).intern();
			// The char after each chunk gives the next chunk's length; once a blob ends, a second
			// pass with key 17 fills the remaining table entries.
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob)
				break;
			lastBlob = true;
			blob = "";
			blobLength = blob.length();
			chunkLength = '\u001a';
			pos = -1;
			key = 17;
		}
		STRINGS = strings;
	}
}
