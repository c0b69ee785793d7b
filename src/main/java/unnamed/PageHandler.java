package unnamed;

public interface PageHandler
{
	boolean handle(PageEvent event);

	/**
	 * default method do nothing
	 */
	default void onLayer(Layer layer) {}
}
