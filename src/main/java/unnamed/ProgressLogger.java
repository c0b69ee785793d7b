/*
 * Watches a Base_ProgressStatus. Completion logs a message that names the task, and each value
 * change is scaled and passed to the owning OutputSink's progress callback.
 */
package unnamed;

import cadex.Base_ProgressStatus;

final class ProgressLogger extends Base_ProgressStatus.Observer {

	final OutputSink owner;
	private String name;
	private static final String message;
    static {
    	String dummy = "";
    	char[] chars = dummy.toCharArray();
    	int n = chars.length;
    	int idx = 0;
    	int l;
    	do
    	{	
   		    switch (idx % 7)
      		{
       		  case 0: l = 118; break;
       		  case 1: l = 80; break;
        	  case 2: l = 117; break;
       		  case 3: l = 107; break;
       		  case 4: l = 12; break;
       		  case 5: l = 90; break;
       		  default: l = 22; 
      		} 
    		chars[idx] = (char)(chars[idx] ^ (69 ^ l));
    		idx++;
    	}
    	while (idx < n);
    	
    	dummy = new String(chars);
    	dummy = dummy.intern();
    	message = dummy;
    }
    

    public ProgressLogger(OutputSink outer, String name) {
    	owner = outer;
    	this.name = name;
    }
    
	public void Completed(Base_ProgressStatus status) {
    	Object args[] = { name };
    	// The static message is the format pattern, and this logger's name is its only argument.
    	String formatted = Messages.format(message, args);
		Log.logger.info(formatted);
	}

	public void ChangedValue(Base_ProgressStatus status) {
		// The status value is scaled by 0.2 before the callback sees it, so a value of 0.5 arrives
		// as 0.1f.
		owner.progressCallback.accept(0.2f * status.Value());
	}
}
