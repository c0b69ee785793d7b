package unnamed;

/** The built-in tool profiles, strongest first; each has a radius, a strength and a duration set from the options. */
public enum BuiltinProfile {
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
}
