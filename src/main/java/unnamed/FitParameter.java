/*
 * Each constant builds its key descriptor once, from the unit setting given to its constructor,
 * and hands it out through the Key interface.
 */
package unnamed;

/** The fitting parameters the user may edit (Environment), each with the unit setting of its values. */
public enum FitParameter implements Key {
	RATIO_TOLERANCE_DELTA_RADIUS(UnitSetting.SCALAR_GENERIC),
	SEARCH_VOL_SIZE(UnitSetting.SCALAR_GENERIC),
	ACCEPT_FIT_DIST(UnitSetting.LENGTH),
	CYL_RADIUS_ALLOWED_MAX(UnitSetting.LENGTH),
	CYL_RADIUS_ALLOWED_MIN(UnitSetting.LENGTH),
	/**
	 * Built with a null unit setting, as are the sphere toggle and PLANE_WITH_TEXTURE_HQ, so its
	 * descriptor gets no unit.
	 */
	CYL_ENABLE_RADIUS_CONSTRAINT(null),
	SPHERE_RADIUS_ALLOWED_MAX(UnitSetting.LENGTH),
	SPHERE_RADIUS_ALLOWED_MIN(UnitSetting.LENGTH),
	SPHERE_ENABLE_RADIUS_CONSTRAINT(null),
	RATIO_TOLERANCE_AXIS(UnitSetting.SCALAR_GENERIC),
	SEARCH_HALF_THICK_DEFAULT(UnitSetting.LENGTH),
	PRECISION_LOW_QUALITY(UnitSetting.SCALAR_GENERIC),
	PRECISION_HIGH_QUALITY(UnitSetting.SCALAR_GENERIC),
	PLANE_WITH_TEXTURE_HQ(null);

	private final KeyDescriptor descriptor;

	FitParameter(UnitSetting unitType) {
		this.descriptor = new KeyDescriptor(unitType);
	}

	@Override
	public KeyDescriptor getDescriptor() {
		return descriptor;
	}
}
