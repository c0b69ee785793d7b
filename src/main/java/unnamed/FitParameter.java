package unnamed;

/** The fitting parameters the user may edit (Environment), each with the unit setting of its values. */
public enum FitParameter implements Key {
	RATIO_TOLERANCE_DELTA_RADIUS(Setting.SCALAR_GENERIC),
	SEARCH_VOL_SIZE(Setting.SCALAR_GENERIC),
	ACCEPT_FIT_DIST(Setting.LENGTH),
	CYL_RADIUS_ALLOWED_MAX(Setting.LENGTH),
	CYL_RADIUS_ALLOWED_MIN(Setting.LENGTH),
	CYL_ENABLE_RADIUS_CONSTRAINT(null),
	SPHERE_RADIUS_ALLOWED_MAX(Setting.LENGTH),
	SPHERE_RADIUS_ALLOWED_MIN(Setting.LENGTH),
	SPHERE_ENABLE_RADIUS_CONSTRAINT(null),
	RATIO_TOLERANCE_AXIS(Setting.SCALAR_GENERIC),
	SEARCH_HALF_THICK_DEFAULT(Setting.LENGTH),
	PRECISION_LOW_QUALITY(Setting.SCALAR_GENERIC),
	PRECISION_HIGH_QUALITY(Setting.SCALAR_GENERIC),
	PLANE_WITH_TEXTURE_HQ(null);

	private final KeyDescriptor descriptor;

	FitParameter(Setting unitType) {
		this.descriptor = new KeyDescriptor(unitType);
	}

	@Override
	public KeyDescriptor getDescriptor() {
		return descriptor;
	}
}
