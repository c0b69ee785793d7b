package unnamed;

/** How the camera of the 3D view moves: looking at a target point, or not moved by the program. */
public enum CameraMode {
	LOOKAT, NOP
}
