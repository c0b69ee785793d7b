package unnamed;

/** The built-in tool profiles, strongest first; each has a radius, a strength and a duration set from the options. */
public enum BuiltinProfile implements ProfileSettings {
	POWERFUL, MEDIUM, SMALL;

	private float radius;
	private float strength;
	private int duration;

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getStrength() {
		return strength;
	}

	public void setStrength(float strength) {
		this.strength = strength;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/** The preset's name as shown; its constant's name until set. */
	private String displayName = name();

	@Override
	public String getName() {
		return displayName;
	}

	@Override
	public void setName(String name) {
		displayName = name;
	}

	/** The radius, as the view settings' level (passes). */
	@Override
	public int getLevel() {
		return Math.round(radius);
	}

	@Override
	public void setLevel(int level) {
		radius = level;
	}

	/** The strength, as the view settings' count (depth). */
	@Override
	public int getCount() {
		return Math.round(strength);
	}

	@Override
	public void setCount(int count) {
		strength = count;
	}

	/** The duration, as the view settings' limit. */
	@Override
	public int getLimit() {
		return duration;
	}

	@Override
	public void setLimit(int limit) {
		duration = limit;
	}

	@Override
	public ProfileSettings findMatching() {
		return this;
	}
}
