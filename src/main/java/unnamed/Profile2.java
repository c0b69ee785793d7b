/*
 * Holds a named settings profile of three integers (level, count, limit) and can map itself back
 * to a built-in profile with the same numbers. Every constructor routes its values through the
 * setters, and the no-argument form delegates to level 1, count 5, limit 10 with the shared
 * default name. findMatching compares the three integers with each BuiltinProfile value and
 * returns the first equal one, else this profile.
 */
package unnamed;

public final class Profile2 implements ProfileSettings {

	private String name;
	private int level;
	private int count;
	private int limit;
	
	/**
	 * Set once by the static block below and used as the name of every profile built from numbers.
	 */
	private static final String defaultName;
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
       		  case 0: l = 120; break;
       		  case 1: l = 95; break;
        	  case 2: l = 75; break;
       		  case 3: l = 88; break;
       		  case 4: l = 44; break;
       		  case 5: l = 22; break;
       		  default: l = 67; 
      		} 
    		// Each character is XORed with 45 combined with a key that repeats every seven
    		// positions.
    		chars[idx] = (char)(chars[idx] ^ (45 ^ l));
    		idx++;
    	}
    	while (idx < n);
    	
    	dummy = new String(chars);
    	dummy = dummy.intern();
    	defaultName = dummy;
    }

	
	/**
	 * Copies all four values through the getters of any ProfileSettings, so later changes to the
	 * source are not seen here.
	 */
	public Profile2(ProfileSettings profile) {
		setName(profile.getName());
		setLevel(profile.getLevel());
		setCount(profile.getCount());
		setLimit(profile.getLimit());
		
	}
	
	public Profile2() {
		this(1, 5, 10);
	}
	
	public Profile2(int level, int count, int limit) {
		setName(defaultName);
		setLevel(level);
		setCount(count);
		setLimit(limit);
	}

	@Override
	public String getName() { return name; }
	
	@Override
	public void setName(String value) { name = value; }

	@Override
	public int getLevel() { return level; }
	
	@Override
	public void setLevel(int value) { level = value; }

	@Override
	public int getCount() { return count; }
	
	@Override
	public void setCount(int value) { count = value; }

	@Override
	public int getLimit() { return limit; }
	
	@Override
	public void setLimit(int value) { limit = value; }
	
	@Override
	public String toString() {
		// The name serves as a format pattern with no arguments, so the result is the formatted
		// name rather than the raw field.
		return Messages.format(name, new Object[0]);
	}
	
	@Override
	public ProfileSettings findMatching() {
		AppState[] states = SettingsDialog.getFlags();
		BuiltinProfile[] array = BuiltinProfile.values();
		// without states the first pass runs without the bound check
		for (int i = 0; (i == 0 && states == null) || i < array.length; i++) {
			ProfileSettings profile = array[i];
			// The name plays no part in the match: a Profile2(1, 5, 10) returns the first built-in
			// profile with level 1, count 5 and limit 10, whatever it is called.
			boolean matchLevel = profile.getLevel() == getLevel();
			boolean matchCount = profile.getCount() == getCount();
			boolean matchLimit = profile.getLimit() == getLimit();
			if (matchLevel && matchCount && matchLimit) return profile;
		}
		// No built-in profile has the same three numbers, so the profile counts as custom and is
		// returned itself.
		return this;
	}
}
