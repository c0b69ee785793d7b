package unnamed;

public class PropagationStatusMessage extends BaseMessage {
	
	private int numPages;
	private double targetPos;
	
	public PropagationStatusMessage(DetectionTarget target) {
		super(target);
	}
	
	public void setPages(int pages) {
		this.numPages = pages;
	}
	
	public void setValue(double pos) {
		this.targetPos = pos;
	}

	@Override
	public String describe(boolean includeDetails) {
		String s = "";
		
		s = s + new Messages(STRINGS[13]).toString();
		
		switch(phase) {
		case DETECT:
			s = s + new Messages(STRINGS[2]).toString();
			break;
		case PROPAG:
			s = s + new Messages(STRINGS[3]).toString();
			break;
		case TEXTURING:
			s = s + new Messages(STRINGS[8]).toString();
		}
		
		String result = null;
		switch(outcome) {
		case ONGOING:
			result = s + new Messages(STRINGS[0]).toString();
			
			if(targetPos != 0 && numPages != 0)
				result = result + STRINGS[5] + STRINGS[10] + String.format(STRINGS[12], targetPos) + STRINGS[7] + numPages + STRINGS[1];
			
			if(threshold > 0)
				result = result + STRINGS[16] + (int)(threshold) + STRINGS[6];
			break;
			
		case DONE_SUCCESS:
			result = s + new Messages(STRINGS[14]).toString() + STRINGS[17] + STRINGS[11] + String.format(STRINGS[18], targetPos) + STRINGS[15] + numPages + STRINGS[19];
			break;
			
		case DONE_FAIL:
			result = s + new Messages(STRINGS[4]).toString() + "";
			break;
		}
		
		if(includeDetails && text != null)
			result = result + STRINGS[9] + text;
		
	    return result;
	}

	@Override
	public int kind() {
	    return 1;
	}
	
	public static void send(DetectionTarget target, Phase propagPhase, RunOutcome propagOutcome,
			CollectionItem result, String exception) {
		PropagationStatusMessage message = new PropagationStatusMessage(target);
    	message.setPhase(propagPhase);
    	message.setOutcome(propagOutcome);
    	message.setItem(result);
    	
    	if(result != null) {
    		double pos;
    		int pages;
    		
    		if(result instanceof ExactMeasurement) {
    			pos = ((ExactMeasurement)result).getPosition();
    			pages = ((ExactMeasurement)result).getPageCount() - 1;    			
    		} else {
    			pos = ((ApproxMeasurement)result).estimatePosition(false);
    			pages = 1;
    		}
    		message.setValue(pos);
    		message.setPages(pages);
    	}
    	Notification n = new Notification(message);
		NotificationDispatcher.dispatch(n);
	}
	
	private static final String[] STRINGS;

	static {
		// decodes the string table from two packed blobs
		String[] strings = new String[20];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char chunkLength = '\u001b';
		int pos = -1;
		int key = 83;
		boolean lastBlob = false;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int idx = 0;
			do {
				int mask;
				switch (idx % 7) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 44;
					break;
				case 4:
					mask = 112;
					break;
				case 5:
					mask = 104;
					break;
				default:
					mask = 94;
					break;
				}
				chars[idx] = (char) (chars[idx] ^ (key ^ mask));
				idx++;
			} while (idx < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob)
				break;
			lastBlob = true;
			blob = "";
			blobLength = blob.length();
			chunkLength = '\u0004';
			pos = -1;
			key = 67;
		}
		STRINGS = strings;
	}
}
