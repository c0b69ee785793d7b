package unnamed;

/** Where the loading of an imported source stands. */
public enum LoadState {
    LOADING,
    OK,
    ERROR
}
